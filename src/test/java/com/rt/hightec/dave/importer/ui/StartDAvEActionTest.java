/*
 * Creates the first action of the plug-in's action set as the workbench would and drives it with a
 * bare IAction. Its enablement must follow whether the active project holds a .dav file, and
 * running it must start the DAvE executable named in the preferences with that file. A start that
 * fails must be reported in a message dialog.
 */
package com.rt.hightec.dave.importer.ui;

import static com.rt.hightec.dave.importer.PluginParts.dialogOf;
import static com.rt.hightec.dave.importer.PluginParts.element;
import static com.rt.hightec.dave.importer.PluginParts.project;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rt.hightec.dave.importer.DaveImpoerterPlugin;
import com.rt.hightec.dave.importer.OsgiRunner;
import com.rt.hightec.framework.buildsystem.project.active.ActiveProjectService;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OsgiRunner.class)
public class StartDAvEActionTest {

	/**
	 * Action is abstract, hence the empty anonymous subclass; the delegate sets its enabled state.
	 */
	private final IAction action = new Action("Start DAvE") {};

	@Test
	public void enabledWithADavFileInTheActiveProjectItStartsDaveWithIt() throws Exception {
		IWorkbenchWindowActionDelegate delegate = delegate();
		IProject project = project("generated", "a.c", "generated.dav");
		ActiveProjectService.getInstance().setActiveProject(project);
		DaveImpoerterPlugin.getDefault().getPreferenceStore().setValue("daveExecutablePath", System.getProperty("user.dir") + "/stubs/dave/dave.exe");

		// The selection is empty, so enablement comes from the active project alone.
		delegate.selectionChanged(action, StructuredSelection.EMPTY);
		assertTrue(action.isEnabled());
		delegate.run(action);
		String opened = "DAvE stand-in opened " + project.getFile("generated.dav").getLocation().toOSString();
		// DAvE starts in the background, so the test polls the log up to 100 times, 100 ms apart,
		// for about ten seconds in all.
		for( int i = 0; i < 100 && !log().contains(opened); i++){
			Thread.sleep(100);
		}
		assertTrue(log(), log().contains(opened));

		ActiveProjectService.getInstance().setActiveProject(project("plain", "a.c"));
		delegate.selectionChanged(action, StructuredSelection.EMPTY);
		assertFalse(action.isEnabled());
	}

	@Test
	public void aFailingStartIsShownInADialog() throws Exception {
		IWorkbenchWindowActionDelegate delegate = delegate();
		ActiveProjectService.getInstance().setActiveProject(project("failing", "failing.dav"));
		// An empty executable path makes starting the process fail with an I/O error whose message
		// begins with "Cannot run program".
		DaveImpoerterPlugin.getDefault().getPreferenceStore().setValue("daveExecutablePath", "");

		String shown = dialogOf(() -> delegate.run(action));
		assertTrue(shown, shown.startsWith("DAvE|") && shown.contains("Cannot run program"));
	}

	private static IWorkbenchWindowActionDelegate delegate() throws Exception {
		return (IWorkbenchWindowActionDelegate)element("org.eclipse.ui.actionSets", "actionSet").getChildren("action")[0].createExecutableExtension("class");
	}

	private static String log() throws Exception {
		java.nio.file.Path log = Paths.get(System.getenv("DAVE_STUB_LOG"));
		// The log file named by DAVE_STUB_LOG may not exist yet, and a missing file reads as
		// empty.
		return Files.exists(log) ? new String(Files.readAllBytes(log)) : "";
	}
}
