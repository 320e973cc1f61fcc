/*
 * A runtime-retained, method-only annotation carrying a transaction mode and an isolation level,
 * each with a default.
 */
package com.dorbedor.transaction.annotations;

import com.dorbedor.transaction.TransactionIsolation;
import com.dorbedor.transaction.TransactionMode;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Overrides the mode and isolation for one method of a @Transactional service.
 */
@Documented
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Transaction {

	// A bare @Transaction runs the method read-write.
	TransactionMode value() default TransactionMode.READWRITE;

	// DEFAULT is used unless an isolation is named.
	TransactionIsolation isolation() default TransactionIsolation.DEFAULT;

}
