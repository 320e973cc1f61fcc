/*
 * Callback that receives the proxy, method, arguments and result once a call has returned.
 */
package com.dorbedor.aop;

import java.lang.reflect.Method;

/**
 * 方法调用成功后，对返回值的处理
 * @see {@link AfterAdvice}
 */
public interface AfterReturningAdvice extends Advice {

	void afterReturning(Object proxy, Method method, Object[] args, Object result) throws Throwable;
}
