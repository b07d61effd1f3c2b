// Stand-in for the toolchain framework's project creation: a workspace project whose build settings
// are kept by the stand-in of HTProjectManager.
package com.rt.hightec.framework.buildsystem.project.creation.iface;

import com.rt.hightec.framework.buildsystem.exception.ProjectHandlingException;
import com.rt.hightec.framework.buildsystem.project.manage.HTProjectManager;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class CommonProjectCreater {

	public enum ProgrammingLanguage { C }

	/** Creates and opens the project at the data's location; the workspace root stands for the default location. */
	public static IProject createProject(ProjectData data, IProgressMonitor monitor) throws CoreException, ProjectHandlingException {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject project = workspace.getRoot().getProject(data.getName());
		IProjectDescription description = workspace.newProjectDescription(data.getName());
		if( !data.getLocation().equals(workspace.getRoot().getLocation())){
			description.setLocation(data.getLocation());
		}
		project.create(description, monitor);
		project.open(monitor);
		HTProjectManager.save(project, "configurations", String.join(",", data.getConfigurations()));
		return project;
	}

	public static void setIncludePaths(IProject project, String[] paths) throws ProjectHandlingException {
		HTProjectManager.save(project, "includePaths", String.join(File.pathSeparator, paths));
	}
}
