// Stand-in for the toolchain framework's filter of files of one extension (given without a dot).
package com.rt.hightec.framework.common.core.file;

import java.io.File;
import java.io.FilenameFilter;

public class ExtFilenameFilter implements FilenameFilter {

	private final String extension;

	public ExtFilenameFilter(String extension) {
		this.extension = extension;
	}

	public boolean accept(File dir, String name) {
		return name.endsWith("." + extension);
	}
}
