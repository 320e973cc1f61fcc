/*
 * Unchecked exception for undefined cases; the four constructors forward message and cause to
 * RuntimeException, so callers need no throws clause.
 */
package com.dorbedor.exception;

/**
 * 未定义异常（非检查时异常）
 *
 */
public class NotDefinedException extends RuntimeException{

	public NotDefinedException(String message) {
		super(message);
	}

	public NotDefinedException() {
		super();
	}

	public NotDefinedException(String message, Throwable rootCause) {
		super(message, rootCause);
	}

	public NotDefinedException(Throwable rootCause) {
		super(rootCause);
	}

}
