/*
 * Wraps a call, and gets a cglib MethodProxy besides the method, arguments and object.
 */
package com.dorbedor.aop;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.MethodProxy;

public interface AroundAdvice extends Advice {
	
	Object invoke(Method method, Object[] args, Object obj, MethodProxy proxy) throws Throwable;
	
}
