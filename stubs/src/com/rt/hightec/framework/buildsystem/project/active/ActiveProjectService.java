// Stand-in for the toolchain framework's active project. Its name is kept in the workspace's
// preferences, so it stays active after a restart.
package com.rt.hightec.framework.buildsystem.project.active;

import com.rt.hightec.framework.buildsystem.project.manage.HTProjectManager;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ISetSelectionTarget;

public class ActiveProjectService {

	private static final ActiveProjectService INSTANCE = new ActiveProjectService();

	private final IEclipsePreferences settings = InstanceScope.INSTANCE.getNode(HTProjectManager.SETTINGS);

	public static ActiveProjectService getInstance() {
		return INSTANCE;
	}

	public void setActiveProject(IProject project) {
		settings.put("activeProject", project.getName());
	}

	/** @return null while no project was made active */
	public IProject getActiveProject() {
		String name = settings.get("activeProject", null);
		return name == null ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/** Selects the active project in the Project Explorer of a running workbench. */
	public void selectProject() {
		if( !PlatformUI.isWorkbenchRunning()){
			return;
		}
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
			for( IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()){
				IViewPart view = window.getActivePage() == null ? null : window.getActivePage().findView(IPageLayout.ID_PROJECT_EXPLORER);
				if( view instanceof ISetSelectionTarget ){
					((ISetSelectionTarget)view).selectReveal(new StructuredSelection(getActiveProject()));
				}
			}
		});
	}
}
