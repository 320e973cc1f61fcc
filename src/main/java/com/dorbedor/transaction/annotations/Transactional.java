package com.dorbedor.transaction.annotations;

import com.dorbedor.transaction.TransactionIsolation;
import com.dorbedor.transaction.TransactionalType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service whose methods run in transactions; bare, it covers every method read-write.
 * Inherited, so a container's subclass of the service still carries it.
 */
@Documented
@Inherited
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Transactional {

	TransactionMap[] value() default { @TransactionMap("*") };

	TransactionIsolation isolation() default TransactionIsolation.DEFAULT;

	TransactionalType type() default TransactionalType.METHOD;

}
