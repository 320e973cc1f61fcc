/*
 * Single-method callback that takes a HandlerInvocation, returns an Object and may throw
 * Exception.
 */
package com.dorbedor.sox.interceptor;

import com.dorbedor.sox.HandlerInvocation;

public interface HandlerInterceptor {
	
	Object invoke(HandlerInvocation invocation) throws Exception;

}
