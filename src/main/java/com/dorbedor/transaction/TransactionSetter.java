/*
 * Lets a Transaction be handed to an object through setTransaction.
 */
package com.dorbedor.transaction;

public interface TransactionSetter {

	void setTransaction(Transaction transaction);
}
