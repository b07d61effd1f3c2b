// Stand-in for the toolchain framework's executable: a program started with its arguments.
package com.rt.hightec.framework.common.core.executable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class Executable {

	private final List<String> command = new ArrayList<String>();

	public Executable(String name, String path) {
		command.add(path);
	}

	public void addArgument(String argument) {
		command.add(argument);
	}

	/** Starts the program, its output going to this process's, and does not wait for it. */
	public Process run(IProgressMonitor monitor) throws IOException {
		return new ProcessBuilder(command).inheritIO().start();
	}
}
