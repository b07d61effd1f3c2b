// Stand-in for a build system of the toolchain framework, with what its calls return: only what
// the importer asks of them.
package com.rt.hightec.framework.buildsystem.installation.buildsystem;

import com.rt.hightec.framework.buildsystem.installation.setup.BoardSetup;

public interface IHighTecBuildsystem {

	ProjectNature getProjectNature();

	Installation getBuildsystemInstallation();

	interface ProjectNature {
		Object getExecutableConfigurationSetup();
	}

	interface Installation {
		Resources getBuildSystemResources();

		SetupManager getSetupManager();
	}

	interface Resources {
		String getIncludePath(boolean cpp);
	}

	interface SetupManager {
		/** @return the board setup of that id, or null where the installation has none */
		BoardSetup getSetupdata(String id);
	}
}
