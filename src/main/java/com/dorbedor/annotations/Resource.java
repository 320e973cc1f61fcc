/*
 * Runtime-retained marker for methods, constructors and fields, readable by reflection; value
 * lists classes and is an empty array by default.
 */
package com.dorbedor.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Resource {

	Class<?>[] value() default {};
	
}
