/*
 * Checked servlet exception thrown by RequestParameter's getters when a ParameterCheck rejects a
 * value; those getters throw it with no message or cause.
 */
package com.dorbedor.http;

import javax.servlet.ServletException;

/**
 * 当调用{@link RequestParameter}时,存在参数错误时所抛出的异常
 */
public class ParameterInvalidException extends ServletException{
	
	public ParameterInvalidException(){
		super();
	}
	
	public ParameterInvalidException(String message, Throwable rootCause){
		super(message, rootCause);
	}
	
	public ParameterInvalidException(String message){
		super(message);
	}
	
	public ParameterInvalidException(Throwable rootCause){
		super(rootCause);
	}
	
}
