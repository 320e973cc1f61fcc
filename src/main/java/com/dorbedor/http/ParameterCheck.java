/*
 * Validates a value read by RequestParameter; returning false makes the caller throw
 * ParameterInvalidException.
 */
package com.dorbedor.http;

public interface ParameterCheck {
	
	public boolean check(Object object);
	
}
