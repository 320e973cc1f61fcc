/*
 * Runtime-visible parameter annotation holding one required string value, read by reflection from
 * the annotated method parameter.
 */
package com.dorbedor.sox.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestParam {
	
	String value();
	
}
