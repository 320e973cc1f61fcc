/*
 * Unchecked exception for unsupported cases; like the other runtime exceptions here, its four
 * constructors forward message and cause to RuntimeException unchanged.
 */
package com.dorbedor.exception;

/**
 * 不支持异常（非检查异常）
 *
 */
public class NotSupportedException extends RuntimeException{

    public NotSupportedException(String message) {
        super(message);
    }


	public NotSupportedException() {
		super();
	}


	public NotSupportedException(String message, Throwable rootCause) {
		super(message, rootCause);
	}


	public NotSupportedException(Throwable rootCause) {
		super(rootCause);
	}

}
