/*
 * Runtime-visible type annotation carrying one required string; GOTag reads this value by
 * reflection when it is given no controller name.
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
public @interface Controller {

	String value();

}
