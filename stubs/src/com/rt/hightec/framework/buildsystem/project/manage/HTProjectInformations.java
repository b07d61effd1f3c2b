// Stand-in for the toolchain framework's kinds of project files, told by their extensions.
package com.rt.hightec.framework.buildsystem.project.manage;

import java.util.Arrays;

import org.eclipse.core.resources.IFile;

public class HTProjectInformations {

	public static boolean isCSource(IFile file) {
		return is(file, "c");
	}

	public static boolean isCPPSource(IFile file) {
		return is(file, "cpp", "cc", "cxx");
	}

	public static boolean isASMSource(IFile file) {
		return is(file, "s", "S", "asm");
	}

	public static boolean isHeader(IFile file) {
		return is(file, "h", "hpp");
	}

	public static boolean isLinkerFile(IFile file) {
		return is(file, "ld", "lsl");
	}

	private static boolean is(IFile file, String... extensions) {
		return Arrays.asList(extensions).contains(file.getFileExtension());
	}
}
