// Stand-in for the toolchain framework's filter of files of one name.
package com.rt.hightec.framework.common.core.file;

import java.io.File;
import java.io.FilenameFilter;

public class NamedFileNameFilter implements FilenameFilter {

	private final String name;

	public NamedFileNameFilter(String name) {
		this.name = name;
	}

	public boolean accept(File dir, String name) {
		return this.name.equals(name);
	}
}
