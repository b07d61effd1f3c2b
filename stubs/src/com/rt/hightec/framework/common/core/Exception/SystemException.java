// Stand-in for the toolchain framework's base exception: a message with its description and cause.
package com.rt.hightec.framework.common.core.Exception;

public class SystemException extends Exception {
	private static final long serialVersionUID = 1L;

	public SystemException(String msg, String descr, Exception e) {
		super(msg + ": " + descr, e);
	}

	public SystemException(String msg, String descr) {
		super(msg + ": " + descr);
	}

	public SystemException(String msg, Throwable e) {
		super(msg, e);
	}
}
