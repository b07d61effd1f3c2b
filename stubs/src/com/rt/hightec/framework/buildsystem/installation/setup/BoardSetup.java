// Stand-in for a board setup of the toolchain installation: a folder whose file "configurations"
// names its build configurations, one a line, and whose folder "models" holds its models where it
// supports them.
package com.rt.hightec.framework.buildsystem.installation.setup;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class BoardSetup {

	private final File folder;

	public BoardSetup(File folder) {
		this.folder = folder;
	}

	/** @return null where the setup names no configurations */
	public String[] getConfigurations() {
		File file = new File(folder, "configurations");
		try {
			return file.exists() ? Files.readAllLines(file.toPath()).toArray(new String[0]) : null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public boolean isModelSupported() {
		return getModelFolder().isDirectory();
	}

	public File getModelFolder() {
		return new File(folder, "models");
	}
}
