/*
 * Creates the registered preference page, hosts it in a PreferenceDialog, types a path into its
 * text field and presses OK. It then checks that the empty default is replaced by the typed path
 * in the bundle's instance-scope preferences.
 */
package com.rt.hightec.dave.importer.preferences;

import static com.rt.hightec.dave.importer.PluginParts.create;
import static com.rt.hightec.dave.importer.PluginParts.text;
import static org.junit.Assert.assertEquals;

import com.rt.hightec.dave.importer.DaveImpoerterPlugin;
import com.rt.hightec.dave.importer.OsgiRunner;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OsgiRunner.class)
public class DAvEPreferencesTest {

	@Test
	public void thePageStoresTheExecutableOfDave() throws Exception {
		Shell shell = new Shell();
		assertEquals("", DaveImpoerterPlugin.getDefault().getPreferenceStore().getDefaultString("daveExecutablePath"));
		DAvEPreferences page = create("org.eclipse.ui.preferencePages", "page");
		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(new PreferenceNode("dave", page));
		// A local subclass exists only to reach the protected okPressed, which makes the page
		// store its values.
		class Dialog extends PreferenceDialog {
			Dialog() {
				super(shell, manager);
			}

			void ok() {
				okPressed();
			}
		}
		Dialog dialog = new Dialog();
		// Creating the dialog builds the page's controls, so its description and text field exist
		// from here on.
		dialog.create();
		assertEquals(text("dave.preference.store.description"), page.getDescription());

		String dave = System.getProperty("user.dir") + "/stubs/dave/dave.exe";
		field((Composite)page.getControl()).setText(dave);
		dialog.ok();
		assertEquals(dave, InstanceScope.INSTANCE.getNode("com.rt.hightec.dave.importer").get("daveExecutablePath", null));
	}

	private static Text field(Composite parent) {
		for( Control child : parent.getChildren()){
			// Searches depth first and returns the first Text it meets, or null when the tree has
			// none.
			Text text = child instanceof Text ? (Text)child : child instanceof Composite ? field((Composite)child) : null;
			if( text != null ){
				return text;
			}
		}
		return null;
	}
}
