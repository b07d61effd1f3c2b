package com.rt.hightec.dave.importer;

import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/** The plug-in's parts as plugin.xml registers them, workspace projects and message dialogs, for the tests. */
public class PluginParts {

	/** The first element of that name that the plug-in contributes to the extension point. */
	public static IConfigurationElement element(String point, String name) {
		for( IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(point)){
			if( element.getContributor().getName().equals("com.rt.hightec.dave.importer") && element.getName().equals(name)){
				return element;
			}
		}
		throw new AssertionError(name + " is not registered at " + point);
	}

	/** The class of that element, created as the workbench creates it. */
	@SuppressWarnings("unchecked")
	public static <T> T create(String point, String name) throws CoreException {
		return (T)element(point, name).createExecutableExtension("class");
	}

	public static String text(String key) {
		return DaveImpoerterPlugin.getDefault().getTranslation(key);
	}

	/** A new workspace project holding empty files of those names. */
	public static IProject project(String name, String... files) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		for( String file : files){
			project.getFile(file).create(new ByteArrayInputStream(new byte[0]), true, null);
		}
		return project;
	}

	/** Runs the action on the UI thread and closes the message dialog that it opens; returns the dialog's title and texts. */
	public static String dialogOf(Runnable action) {
		Display display = Display.getDefault();
		StringBuilder seen = new StringBuilder();
		Runnable closer = new Runnable() {
			public void run() {
				for( Shell shell : display.getShells()){
					if( shell.getData() instanceof MessageDialog ){
						texts(shell, seen.append(shell.getText()));
						((MessageDialog)shell.getData()).close();
						return;
					}
				}
				display.timerExec(100, this);
			}
		};
		display.timerExec(100, closer);
		action.run();
		display.timerExec(-1, closer);
		if( seen.length() == 0 ){
			fail("no message dialog was opened");
		}
		return seen.toString();
	}

	private static void texts(Composite parent, StringBuilder seen) {
		for( Control child : parent.getChildren()){
			if( child instanceof Label ){
				seen.append('|').append(((Label)child).getText());
			}
			if( child instanceof Composite ){
				texts((Composite)child, seen);
			}
		}
	}
}
