// Stand-in for the toolchain framework: an extension of the build system failed; only thrown here.
package com.rt.hightec.framework.buildsystem.extension;

public class ExtensionException extends Exception {
	private static final long serialVersionUID = 1L;
}
