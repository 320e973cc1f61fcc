/*
 * Single-method callback that receives an Exception and returns an Object.
 */
package com.dorbedor.sox.interceptor;

public interface ControllerThrowsAdvice {
	
	public Object afterThrowing(Exception ex);
	
}
