package com.dorbedor.transaction.annotations;

import com.dorbedor.transaction.TransactionMode;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method-name pattern ('*' and '?') and the mode its methods run in.
 */
@Documented
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface TransactionMap {

	String value();

	TransactionMode mode() default TransactionMode.READWRITE;

}
