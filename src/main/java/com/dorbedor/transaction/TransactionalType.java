/*
 * An enum with exactly two constants, METHOD and USER.
 */
package com.dorbedor.transaction;

public enum TransactionalType {
	METHOD, USER;
}
