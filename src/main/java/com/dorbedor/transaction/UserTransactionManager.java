/*
 * Also opens a transaction added while depth is above 0, so late additions join the running
 * session; errors from that open are ignored.
 */
package com.dorbedor.transaction;

public class UserTransactionManager extends DefinedTransactionManager {

	@Override
	public void addTransaction(Transaction transaction) throws Exception {
		super.addTransaction(transaction);
		if (depth != 0 && transaction != null) {
			try {
				transaction.open();
			} catch (Exception e) {
			}
		}
	}
}
