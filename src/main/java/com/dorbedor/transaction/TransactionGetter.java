/*
 * Lets an object hand over a Transaction; managers register whatever getTransaction returns.
 */
package com.dorbedor.transaction;

public interface TransactionGetter {

	Transaction getTransaction();
}
