/*
 * Sets the default for the executable path preference to the first of two fixed install locations
 * from DaveConstants that exists on disk, or to an empty string when neither does.
 */
package com.rt.hightec.dave.importer.preferences;

import com.rt.hightec.dave.importer.DaveImpoerterPlugin;
import com.rt.hightec.dave.importer.ui.DaveConstants;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class PreferenceInitializer extends AbstractPreferenceInitializer{

	public static final String PSTORE_ID_EXE_PATH = "daveExecutablePath";

	private static final IPath daveDefaultPathProgFiles = new Path(DaveConstants.DEFAULT_DAVE_PROG_FILES_EXE);
	private static final IPath daveDefaultPathProgramme = new Path(DaveConstants.DEFAULT_DAVE_PROGRAMME_EXE);
	
	
	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = DaveImpoerterPlugin.getDefault().getPreferenceStore();
		// The default is computed each time defaults are initialized, so it reflects the file
		// system at that moment.
		store.setDefault(PSTORE_ID_EXE_PATH, detectDaveExecuteable() );
	}

	
	private String detectDaveExecuteable(){
		// DEFAULT_DAVE_PROGRAMME_EXE is checked first and wins when both exist; toOSString returns
		// the path with the platform's separators.
		if( daveDefaultPathProgramme.toFile().exists()){
			return daveDefaultPathProgramme.toOSString();
		}else if( daveDefaultPathProgFiles.toFile().exists()){
			return daveDefaultPathProgFiles.toOSString();
		}
		return "";
	}
}
