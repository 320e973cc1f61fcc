/*
 * An unchecked exception with an optional message, so callers need not declare it.
 */
package com.dorbedor.transaction;

public class TransactionException extends RuntimeException {

	public TransactionException() {
		super();
	}

	public TransactionException(String s) {
		super(s);
	}
}
