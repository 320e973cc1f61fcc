package com.dorbedor.aop;

/**
 * 默认实现的Aspect
 */
public interface NONE extends AllAdvice{
}
