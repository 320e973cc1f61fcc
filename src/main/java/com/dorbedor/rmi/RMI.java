package com.dorbedor.rmi;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation defines remote object.
 *
 * @see RMIRegister
 */
@Documented
@Inherited
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface RMI {
	/** RMI Host */
	String host() default "localhost";

	/** RMI Service Port */
	int port() default 1099;

	/** RMI Service Name */
	String value();
}
