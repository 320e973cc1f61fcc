/*
 * Runtime-visible marker annotation for method parameters; it has no members, so only its presence
 * carries meaning.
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
public @interface RequestBeanBinding {
	
}
