/*
 * Unchecked exception; Procedure.prepare wraps parse failures in it with the partial SQL.
 */
package com.dorbedor.db;

public class BindingException extends RuntimeException {
	
	public BindingException(String msg, Throwable throwable) {
		super(msg, throwable);
	}
}
