/*
 * One resource that a TransactionManager drives through open, begin, commit or rollback, and
 * close, plus an isolation setter.
 */
package com.dorbedor.transaction;

public interface Transaction {

	void open() throws Exception;
	
	void begin() throws Exception;

	void commit() throws Exception;

	void rollback() throws Exception;

	void close() throws Exception;

	void setIsolation(TransactionIsolation isolation) throws Exception;
}
