/*
 * Runtime-visible method annotation whose required value is an array of nested BeanValidate
 * annotations, letting one method carry several of them.
 */
package com.dorbedor.sox.annotations;

import com.dorbedor.bean.annotations.BeanValidate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiredTargetAttr {
	
	BeanValidate[] value();

}
