/*
 * A ServletException subtype, so it is checked and can pass through servlet and filter signatures;
 * each constructor forwards its arguments unchanged.
 */
package com.dorbedor.exception;

import javax.servlet.ServletException;

/**
 * 用于停止执行当前方法内容的异常
 *
 */
public class ExitException extends ServletException{

	public ExitException() {
		super();
	}

	public ExitException(String message, Throwable rootCause) {
		super(message, rootCause);
	}

	public ExitException(String message) {
		super(message);
	}

	public ExitException(Throwable rootCause) {
		super(rootCause);
	}

}
