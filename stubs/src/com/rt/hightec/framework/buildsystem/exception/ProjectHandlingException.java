// Stand-in for the toolchain framework: a project's settings could not be handled.
package com.rt.hightec.framework.buildsystem.exception;

public class ProjectHandlingException extends Exception {
	private static final long serialVersionUID = 1L;

	public ProjectHandlingException(Throwable cause) {
		super(cause);
	}
}
