package com.rt.hightec.dave.importer.ui;

import com.rt.hightec.dave.importer.DaveImpoerterPlugin;
import com.rt.hightec.dave.importer.preferences.PreferenceInitializer;
import com.rt.hightec.framework.buildsystem.project.active.ActiveProjectService;
import com.rt.hightec.framework.common.core.executable.Executable;
import com.rt.hightec.framework.common.core.file.ExtFilenameFilter;
import com.rt.hightec.framework.common.core.file.RekursiveIFileSearch;
import com.rt.hightec.framework.common.core.properties.HTProperties;
import com.rt.hightec.framework.common.core.ui.UI;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * This Action starts DAvE with the DAvE workspace of the active project
 */
public class StartDAvEAction implements IWorkbenchWindowActionDelegate {

	/** language */
	private final HTProperties language;
	
	/**
	 * Constructor for StartDAvEAction.
	 */
	public StartDAvEAction() {
		super();
		language = DaveImpoerterPlugin.getDefault().getLanguageProperties();
	}

	/**
	 * The action has been activated. The argument of the
	 * method represents the 'real' action sitting
	 * in the workbench UI.
	 * @see IWorkbenchWindowActionDelegate#run
	 */
	public void run(IAction action) {
		IPreferenceStore store = DaveImpoerterPlugin.getDefault().getPreferenceStore();
		// getString returns an empty string when the preference was never set, so the path is then
		// empty.
		final IPath daveExecutablePath = new Path(store.getString(PreferenceInitializer.PSTORE_ID_EXE_PATH));
		Executable dave = new Executable(language.getProperty("dave.process.name"), daveExecutablePath.toOSString());
		try {
			// DAvE gets a single argument: the location of the first .dav file found in the active
			// project.
			dave.addArgument(detectDaveWorkspace().toOSString());
			dave.run(null);
		} catch (Exception ex) {
			// Every failure, including a missing executable, ends in a dialog rather than
			// propagating out of the action.
			UI.openDefaultDialog(
				MessageDialog.ERROR,
				language.getProperty("dave.process.name"),
				ex.getMessage());
		}
	}

	/**
	 * Selection in the workbench has been changed. We 
	 * can change the state of the 'real' action here
	 * if we want, but this can only happen after 
	 * the delegate has been created.
	 * @see IWorkbenchWindowActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		
		 try {
			IProject activeProject = ActiveProjectService.getInstance().getActiveProject();
			 if (activeProject != null && activeProject.exists()) {
				 // Runs the full recursive search on every selection change. The action is enabled
				 // only when the active project exists and contains at least one .dav file.
				 if (detectDaveWorkspace() != null) {
					 action.setEnabled(true);
				 } else {
					 action.setEnabled(false);
				 }
				 
			 } else {
				 action.setEnabled(false);
			 }
		} catch (CoreException e) {
			// A failing search disables the action instead of surfacing an error.
			action.setEnabled(false);
		} 
	}

	/**
	 * We can use this method to dispose of any system
	 * resources we previously allocated.
	 * @see IWorkbenchWindowActionDelegate#dispose
	 */
	public void dispose() {
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#init
	 */
	public void init(IWorkbenchWindow window) {

	}

	/**
	 * detect the workspace for current project
	 * 
	 * @throws CoreException
	 */
	private IPath detectDaveWorkspace() throws CoreException {
		final List<?> fileList = new RekursiveIFileSearch(
				ActiveProjectService.getInstance().getActiveProject()).search(new ExtFilenameFilter(
				DaveConstants.DAVE_EXT));

		if (!fileList.isEmpty()) {
			// Only the first match is used; when a project holds several .dav files, which one
			// wins depends on the search order.
			return ((IResource) fileList.get(0)).getLocation();
		} else {
			return null;
		}
	}

}
