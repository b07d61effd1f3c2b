// Stand-in for the toolchain framework's prototypes: the tools that options belong to.
package com.rt.hightec.framework.buildsystem.extension;

public class Prototypes {

	public enum PrototypTool { COMPILER_C }
}
