/*
 * Runtime-visible method annotation holding exactly one required RequestMethodType value, fixed
 * for the annotated method at compile time.
 */
package com.dorbedor.sox.annotations;

import com.dorbedor.sox.RequestMethodType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestMethod {

	RequestMethodType value();

}
