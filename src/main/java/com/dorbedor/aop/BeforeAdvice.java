/*
 * Callback given the method, its arguments and the object before a call.
 */
package com.dorbedor.aop;

import java.lang.reflect.Method;

public interface BeforeAdvice extends Advice{
	
	void before(Method method, Object[] args, Object obj) throws Throwable;
}
