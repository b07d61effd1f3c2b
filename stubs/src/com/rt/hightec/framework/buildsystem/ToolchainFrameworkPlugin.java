// Stand-in for the toolchain framework's build system plug-in object, handed on with events.
package com.rt.hightec.framework.buildsystem;

public class ToolchainFrameworkPlugin {

	private static final ToolchainFrameworkPlugin DEFAULT = new ToolchainFrameworkPlugin();

	public static ToolchainFrameworkPlugin getDefault() {
		return DEFAULT;
	}
}
