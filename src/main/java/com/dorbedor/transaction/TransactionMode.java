/*
 * Decides whether interceptors begin, commit and roll back (READWRITE), or only open and close
 * (READONLY).
 */
package com.dorbedor.transaction;

public enum TransactionMode {
	/**
	 * 可写事务
	 */
	READWRITE,
	/**
	 * 只读事务
	 */
	READONLY;
}
