/*
 * Isolation levels a manager passes to each transaction; for DEFAULT, the interceptors skip
 * setting isolation entirely.
 */
package com.dorbedor.transaction;

public enum TransactionIsolation {

	DEFAULT,

	NONE,
	
	READ_UNCOMMITTED,
	
	READ_COMMITTED,
	
	REPEATABLE_READ,
	
	SERIALIZABLE;
}
