/*
 * Workbench preference page with a single file field for the executable path, saved in the
 * plug-in's preference store under PreferenceInitializer.PSTORE_ID_EXE_PATH. Its description and
 * field label come from the plug-in's language properties, which are read once in the constructor.
 */
package com.rt.hightec.dave.importer.preferences;

import com.rt.hightec.dave.importer.DaveImpoerterPlugin;
import com.rt.hightec.framework.common.core.properties.HTProperties;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class DAvEPreferences extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	private final HTProperties language;
	
	
	public DAvEPreferences() {
		// FLAT places the field editors directly on the page.
		super(FLAT);
		this.language = DaveImpoerterPlugin.getDefault().getLanguageProperties();
		// Field values are loaded from and saved to this store, whose default for the key is set
		// by PreferenceInitializer.
		setPreferenceStore(DaveImpoerterPlugin.getDefault().getPreferenceStore());
		setDescription( this.language.getProperty("dave.preference.store.description"));
	}


	/**
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 * 
	 * This page only knows one entry, the executable 
	 */
	@Override
	public void createFieldEditors() {
		FileFieldEditor editor = new FileFieldEditor(PreferenceInitializer.PSTORE_ID_EXE_PATH,this.language.getProperty("dave.preference.store.fiels.dave.executable"), getFieldEditorParent());
		// The pattern filters the file dialog that the browse button opens.
		editor.setFileExtensions(new String[]{"*.exe"});
		addField(editor);
	}


	/**
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}
}
