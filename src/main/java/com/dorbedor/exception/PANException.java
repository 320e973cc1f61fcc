/*
 * General unchecked exception for framework runtime failures; its constructors forward message and
 * cause directly to RuntimeException.
 */
package com.dorbedor.exception;

/**
 * PAN框架执行时异常
 *
 */
public class PANException extends RuntimeException{

	public PANException() {
		super();
	}

	public PANException(String message, Throwable rootCause) {
		super(message, rootCause);
	}

	public PANException(String message) {
		super(message);
	}

	public PANException(Throwable rootCause) {
		super(rootCause);
	}

}
