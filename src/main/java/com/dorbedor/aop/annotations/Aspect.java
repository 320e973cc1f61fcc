/*
 * Type-level annotation naming an AllAdvice class, read at runtime; when value is omitted it is
 * NONE, an interface that itself extends AllAdvice.
 */
package com.dorbedor.aop.annotations;

import com.dorbedor.aop.AllAdvice;
import com.dorbedor.aop.NONE;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Aspect {
	
	Class<? extends AllAdvice> value() default NONE.class;
	
}
