/*
 * Method annotation naming one ThrowsAdvice class; runtime retention keeps it readable through
 * reflection, and value has no default, so it must be given.
 */
package com.dorbedor.aop.annotations;

import com.dorbedor.aop.ThrowsAdvice;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Throws {
	
	Class<? extends ThrowsAdvice> value();
	
}
