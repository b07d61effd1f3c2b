// Stand-in for the toolchain framework's registry of build systems. Each nature gets the one
// installation in the folder that the system property tricore.installation names: include/ and
// setups/<board setup id>/ (see BoardSetup).
package com.rt.hightec.framework.buildsystem.installation.registry;

import com.rt.hightec.framework.buildsystem.installation.buildsystem.IHighTecBuildsystem;
import com.rt.hightec.framework.buildsystem.installation.setup.BoardSetup;

import java.io.File;
import java.util.Objects;

public class BuildsystemRegistry {

	public static BuildsystemRegistry createInstance() {
		return new BuildsystemRegistry();
	}

	public IHighTecBuildsystem getBuildsystemForNature(String nature) {
		File installation = new File(Objects.requireNonNull(System.getProperty("tricore.installation"), "tricore.installation is not set"));
		return new IHighTecBuildsystem() {
			public ProjectNature getProjectNature() {
				// this installation has no configuration setups: the board setups name the configurations
				return () -> null;
			}

			public Installation getBuildsystemInstallation() {
				return new Installation() {
					public Resources getBuildSystemResources() {
						return cpp -> new File(installation, cpp ? "include/c++" : "include").getAbsolutePath();
					}

					public SetupManager getSetupManager() {
						return id -> {
							File setup = new File(installation, "setups/" + id);
							return id != null && setup.isDirectory() ? new BoardSetup(setup) : null;
						};
					}
				};
			}
		};
	}
}
