/*
 * Runtime-visible type annotation with a required indexEvent string and an optional value string
 * that defaults to empty when omitted.
 */
package com.dorbedor.sox.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Default {

	String indexEvent();

	String value() default "";
}
