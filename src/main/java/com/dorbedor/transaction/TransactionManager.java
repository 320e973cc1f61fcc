/*
 * Drives several Transaction objects as one; the interceptors call open, optionally begin and set
 * isolation, then commit or rollback, and always close.
 */
package com.dorbedor.transaction;

public interface TransactionManager {

	void addTransaction(Transaction transaction) throws Exception;

	void addTransaction(TransactionGetter getter) throws Exception;

	void setTransactionIsolation(TransactionIsolation isolation)
			throws Exception;

	void openTransaction() throws Exception;

	void beginTransaction() throws Exception;

	void rollbackTransaction() throws Exception;

	void commitTransaction() throws Exception;

	void closeTransaction() throws Exception;
}
