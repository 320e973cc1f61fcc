/*
 * Interceptor that records its own class simple name and the handler method name in a header, then
 * runs the handler.
 */
package com.dorbedor.web;

import com.dorbedor.sox.HandlerInvocation;
import com.dorbedor.sox.interceptor.HandlerInterceptor;

public class Tracer implements HandlerInterceptor {
	public Object invoke(HandlerInvocation invocation) throws Exception {
		// Set before proceed; for ShopController.add the value is "Tracer:add".
		invocation.getResponse().setHeader("X-Interceptor", getClass().getSimpleName() + ":" + invocation.getMethodName());
		return invocation.proceed();
	}
}
