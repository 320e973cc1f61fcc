package com.dorbedor.aop;

/**
 * 实现所有的Advice
 * @see {@link NONE}
 * @see {@link ThrowsAdvice}
 * @see {@link BeforeAdvice}
 * @see {@link AroundAdvice}
 * @see {@link AfterAdvice}
 * @see {@link AfterReturningAdvice}
 */
public interface AllAdvice extends AfterAdvice, AfterReturningAdvice, AroundAdvice, BeforeAdvice, ThrowsAdvice {

}
