package com.dorbedor.aop;

/**
 * 方法调用中发生异常时的处理
 * @see {@link AfterAdvice}
 * @see {@link AfterReturningAdvice}
 */
public interface ThrowsAdvice extends Advice{
	
	/**
	 * Gets only the exception, not the method or arguments involved.
	 */
	void afterThrowing(Exception ex) throws Throwable;
}
