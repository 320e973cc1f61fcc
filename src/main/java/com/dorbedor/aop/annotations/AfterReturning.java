/*
 * Method annotation naming one AfterReturningAdvice class; runtime retention keeps it readable
 * through reflection, and value has no default, so each use must supply it.
 */
package com.dorbedor.aop.annotations;

import com.dorbedor.aop.AfterReturningAdvice;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AfterReturning {
	
	Class<? extends AfterReturningAdvice> value();
	
}
