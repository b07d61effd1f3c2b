/*
 * Importer exception that passes a message, a description and a cause on to the framework's
 * SystemException through three constructor variants.
 */
package com.rt.hightec.dave.importer.exception;

import com.rt.hightec.framework.common.core.Exception.SystemException;

public class DAvException extends SystemException{

	private static final long serialVersionUID = -5759987157082083787L;
	
	public DAvException(String msg, String descr, Exception e){
		super(msg,descr,e);
	}

	public DAvException(String msg, String descr){
		super(msg,descr);
	}
	
	public DAvException(String msg, Throwable e){
		super(msg,e);
	}
}
