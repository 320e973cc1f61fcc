/*
 * Callback given the method, its arguments and the target after a call.
 */
package com.dorbedor.aop;

import java.lang.reflect.Method;

public interface AfterAdvice extends Advice {
	
	void after(Method method, Object[] args, Object target) throws Throwable;
}
