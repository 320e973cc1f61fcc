/*
 * Runtime-visible type annotation naming a class and a FormFactory class; the class defaults to
 * the SELF interface and the factory defaults to DefaultFormFactory.
 */
package com.dorbedor.sox.annotations;

import com.dorbedor.sox.DefaultFormFactory;
import com.dorbedor.sox.FormFactory;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Form {

	Class<?> value() default SELF.class;

	Class<? extends FormFactory> factory() default DefaultFormFactory.class;

}
