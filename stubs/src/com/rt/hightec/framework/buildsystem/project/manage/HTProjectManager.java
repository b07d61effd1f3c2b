// Stand-in for the toolchain framework's project manager. A project's build settings are kept in its
// preferences, .settings/com.rt.hightec.framework.buildsystem.prefs: configurations, includePaths,
// mcpu, <configuration>/<option id> and exclude.<file's project path>=<configuration>.
package com.rt.hightec.framework.buildsystem.project.manage;

import com.rt.hightec.framework.buildsystem.exception.ProjectHandlingException;
import com.rt.hightec.framework.buildsystem.project.manage.option.identifier.IDOptionIdentifier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

public class HTProjectManager {

	public static final String SETTINGS = "com.rt.hightec.framework.buildsystem";

	private final IProject project;

	public HTProjectManager(IProject project) {
		this.project = project;
	}

	public void setGlobalMcpu(String mcpu) throws ProjectHandlingException {
		save(project, "mcpu", mcpu);
	}

	/** Sets the option in each configuration of the project; save writes the settings at once. */
	public void setOptionForAllConfigs(IDOptionIdentifier option, boolean value, boolean save) throws ProjectHandlingException {
		IEclipsePreferences settings = new ProjectScope(project).getNode(SETTINGS);
		for( String configuration : settings.get("configurations", "").split(",")){
			settings.node(configuration).putBoolean(option.getId(), value);
		}
		if( save ){
			flush(settings);
		}
	}

	public void excludeFileFromBuild(IFile file, String configuration) throws ProjectHandlingException {
		save(project, "exclude." + file.getProjectRelativePath(), configuration);
	}

	public static void save(IProject project, String key, String value) throws ProjectHandlingException {
		IEclipsePreferences settings = new ProjectScope(project).getNode(SETTINGS);
		settings.put(key, value);
		flush(settings);
	}

	private static void flush(IEclipsePreferences settings) throws ProjectHandlingException {
		try {
			settings.flush();
		} catch (BackingStoreException e) {
			throw new ProjectHandlingException(e);
		}
	}
}
