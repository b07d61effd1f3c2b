/*
 * Exercises the DAvE import both through the registered wizard and directly through
 * DaveProcess.createDaveProject, whose boolean chooses between copying the DAvE folder into the
 * workspace and making the project in place. Each test writes a fresh folder with dpt, then reads
 * the new project's build settings from the framework's project-scope node and the active project
 * from ActiveProjectService. The wizard tests also check the page's error messages, and check that
 * a dpt without a device ends in an error dialog and no project.
 */
package com.rt.hightec.dave.importer.ui;

import static com.rt.hightec.dave.importer.PluginParts.create;
import static com.rt.hightec.dave.importer.PluginParts.dialogOf;
import static com.rt.hightec.dave.importer.PluginParts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rt.hightec.dave.importer.OsgiRunner;
import com.rt.hightec.dave.importer.processRunner.DaveProcess;
import com.rt.hightec.framework.buildsystem.project.active.ActiveProjectService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OsgiRunner.class)
public class DaveWizardTest {

	private static final String MABS = "com.rt.hightec.buildsystem.tricore.new.compiler.addressing.mabs.enable";

	/**
	 * Read from the same system property that names the toolchain installation folder.
	 */
	private static final String INCLUDE = System.getProperty("tricore.installation") + "/include";

	@Test
	public void wizardChecksTheFileThenCopiesTheProjectIntoTheWorkspace() throws Exception {
		Shell shell = new Shell();
		DaveWizard wizard = create("org.eclipse.ui.newWizards", "wizard");
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.create();
		DaveWizardPage page = (DaveWizardPage)wizard.getPages()[0];
		File dpt = dpt("motor", "TC1796", false);
		// A project already named motor_dav, the name expected from motor.dpt, so the page must
		// refuse the file until this project is deleted.
		IProject blocking = project("motor_dav");
		blocking.create(null);

		assertEquals(text("dave.page.validation.emptystring"), page.getErrorMessage());
		// The root is not a dpt file, and the page reports it with the file-not-exists message.
		page.getDaveSelection().setStringValue("/");
		assertEquals(text("dave.page.validation.file.not.exisit"), page.getErrorMessage());
		page.getDaveSelection().setStringValue(dpt.getPath());
		assertEquals(text("dave.page.validation.project.still.exisit"), page.getErrorMessage());
		assertFalse(wizard.canFinish());
		blocking.delete(true, null);
		// Clearing the path and setting it again makes the page check it anew, now that the
		// clashing project is gone.
		page.getDaveSelection().setStringValue("");
		page.getDaveSelection().setStringValue(dpt.getPath());
		assertNull(page.getErrorMessage());
		assertTrue(wizard.canFinish());
		assertTrue(wizard.performFinish());
		dialog.close();

		IProject project = project("motor_dav");
		assertEquals(ResourcesPlugin.getWorkspace().getRoot().getLocation().append("motor_dav"), project.getLocation());
		assertTrue(project.getFile("main.c").exists() && project.getFile("src/io.c").exists() && project.getFile("motor.dpt").exists());
		IEclipsePreferences settings = settings(project);
		// When the folder is copied, the installation's include folder comes first and the project
		// folder is named through the ${ProjDirPath} variable.
		assertEquals(INCLUDE + File.pathSeparator + "${ProjDirPath}", settings.get("includePaths", null));
		assertEquals("TC1796", settings.get("mcpu", null));
		// Expected to come from the models of the device's board setup in the toolchain
		// installation.
		assertTrue(project.getFile("models/ldf_configuration.lm").exists());
		assertConfigurationsWithMabsOff(settings, "Debug_TC1796", "Release_TC1796");
		assertExcluded(settings, "readme.txt", "motor.dpt");
		assertEquals(project, ActiveProjectService.getInstance().getActiveProject());
	}

	@Test
	public void withoutCopyTheProjectIsMadeInTheDptFolderWithItsSetupsConfigurations() throws Exception {
		File dpt = dpt("pump", "TC1767", false);
		// false keeps the project in the dpt's own folder instead of copying it.
		new DaveProcess().createDaveProject(new Path(dpt.getPath()), false);

		IProject project = project("pump_dav");
		assertEquals(new Path(dpt.getParent()), project.getLocation());
		IEclipsePreferences settings = settings(project);
		// In place, the dpt folder is listed as an absolute path and comes before the
		// installation's include folder, the reverse of the copied order.
		assertEquals(dpt.getParent() + File.pathSeparator + INCLUDE, settings.get("includePaths", null));
		// Unlike the copied motor project, this project gets no models folder.
		assertFalse(project.getFolder("models").exists());
		assertConfigurationsWithMabsOff(settings, "Debug_TC1767", "Release_TC1767");
		assertExcluded(settings, "readme.txt", "pump.dpt");
		assertEquals(project, ActiveProjectService.getInstance().getActiveProject());
	}

	@Test
	public void aDeviceWithoutBoardSetupGetsTheDefaultConfigurations() throws Exception {
		new DaveProcess().createDaveProject(new Path(dpt("valve", "TC1197", false).getPath()), true);

		IEclipsePreferences settings = settings(project("valve_dav"));
		assertEquals("TC1197", settings.get("mcpu", null));
		assertFalse(project("valve_dav").getFolder("models").exists());
		// TC1197 gets the plain Release and Debug names, in that order, where the other devices
		// got device-suffixed ones.
		assertConfigurationsWithMabsOff(settings, "Release", "Debug");
	}

	@Test
	public void anEclipseProjectBesideTheDptIsImportedCopiedOrInPlace() throws Exception {
		// true adds a .project beside the dpt, so the existing Eclipse project is imported rather
		// than a new one being created.
		File copied = dpt("fan", "TC1796", true);
		new DaveProcess().createDaveProject(new Path(copied.getPath()), true);
		IProject project = project("fan_dav");
		assertEquals(ResourcesPlugin.getWorkspace().getRoot().getLocation().append("fan_dav"), project.getLocation());
		assertTrue(project.isOpen() && project.getFile("src/io.c").exists());
		assertExcluded(settings(project), "readme.txt", "fan.dpt");
		// An imported project gets no configurations entry in its build settings.
		assertNull(settings(project).get("configurations", null));

		File inPlace = dpt("heater", "TC1796", true);
		new DaveProcess().createDaveProject(new Path(inPlace.getPath()), false);
		project = project("heater_dav");
		assertEquals(new Path(inPlace.getParent()), project.getLocation());
		assertTrue(project.isOpen());
		assertExcluded(settings(project), "readme.txt", "heater.dpt");
		assertEquals(project, ActiveProjectService.getInstance().getActiveProject());
	}

	@Test
	public void aDptWithoutDeviceIsReportedAndTheWizardStaysOpen() throws Exception {
		Shell shell = new Shell();
		DaveWizard wizard = create("org.eclipse.ui.newWizards", "wizard");
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.create();
		((DaveWizardPage)wizard.getPages()[0]).getDaveSelection().setStringValue(dpt("blank", null, false).getPath());
		// An array lets the lambda record performFinish's result; it starts as true so that a
		// missing assignment fails the check below.
		boolean[] finished = {true};

		String shown = dialogOf(() -> finished[0] = wizard.performFinish());
		// The dialog titled Error must name the NullPointerException that the missing Device entry
		// leads to.
		assertTrue(shown, shown.startsWith("Error|") && shown.contains("NullPointerException"));
		// performFinish returns false, which keeps the wizard open.
		assertFalse(finished[0]);
		assertFalse(project("blank_dav").exists());
		dialog.close();
	}

	/** A DAvE project folder: the dpt with its [General] and [Files], sources, a text file and, where asked, an Eclipse project. */
	private static File dpt(String name, String device, boolean eclipseProject) throws IOException {
		// Each call gets a new, uniquely named folder under target/dpt, prefixed with the name, so
		// tests do not share files.
		File folder = Files.createTempDirectory(Files.createDirectories(Paths.get("target/dpt")), name).toFile().getAbsoluteFile();
		// A null device leaves out the Device line; for motor with TC1796 the file begins with
		// [General], Device="TC1796" and Version="2.1".
		write(folder, name + ".dpt", "[General]\n" + (device == null ? "" : "Device=\"" + device + "\"\n") + "Version=\"2.1\"\n\n"
				+ "[Files]\nFile0=\"main.c\"\nFile1=\"main.h\"\n\n");
		write(folder, "main.c", "#include \"main.h\"\nint main(void) { return 0; }\n");
		write(folder, "main.h", "void io(void);\n");
		write(folder, "readme.txt", "generated by DAvE\n");
		write(folder, "src/io.c", "void io(void) {}\n");
		if( eclipseProject ){
			write(folder, ".project", "<?xml version=\"1.0\"?><projectDescription><name>" + name + "</name></projectDescription>\n");
		}
		return new File(folder, name + ".dpt");
	}

	private static void write(File folder, String name, String text) throws IOException {
		File file = new File(folder, name);
		// Makes parent folders such as src for src/io.c.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}

	private static IProject project(String name) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/** The build settings that the toolchain framework keeps for the project. */
	private static IEclipsePreferences settings(IProject project) {
		return new ProjectScope(project).getNode("com.rt.hightec.framework.buildsystem");
	}

	/** The project has those build configurations, each with the mabs option off. */
	private static void assertConfigurationsWithMabsOff(IEclipsePreferences settings, String... configurations) throws Exception {
		// Configurations are stored comma-joined, so both the names and their order must match.
		assertEquals(String.join(",", configurations), settings.get("configurations", null));
		for( String configuration : configurations){
			assertEquals("false", settings.node(configuration).get(MABS, null));
		}
	}

	/** Those files are excluded from the build in all configurations; the C sources and headers are not. */
	private static void assertExcluded(IEclipsePreferences settings, String... files) {
		for( String file : files){
			// The file name is the assertion message, so a failure says which file was not
			// excluded.
			assertEquals(file, "ALL_CONFIGS", settings.get("exclude." + file, null));
		}
		assertNull(settings.get("exclude.main.c", null));
		assertNull(settings.get("exclude.main.h", null));
	}
}
