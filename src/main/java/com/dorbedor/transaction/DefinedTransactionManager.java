/*
 * Keeps an ordered list of Transaction objects behind one nesting counter, depth. openTransaction
 * and closeTransaction move depth, and only the outermost open and the close that returns depth to
 * 0 reach the transactions. begin, commit and rollback act only while depth is exactly 1, so calls
 * made inside a nested open do nothing. Each open must be paired with a close, as the interceptors
 * do in a finally block.
 */
package com.dorbedor.transaction;

import com.dorbedor.log.LogFactory;
import com.dorbedor.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Relays each call to every registered transaction in insertion order. A failure in one is logged
 * and the rest still run; a failed begin or commit is then thrown, so the caller rolls back.
 */
public class DefinedTransactionManager implements TransactionManager {

	private static Logger log = LogFactory
			.getLogger(DefinedTransactionManager.class);

	private List<Transaction> transactions = new ArrayList<Transaction>();
	/**
	 * Caches the list size and is refreshed on each add; the loops iterate up to it.
	 */
	private int count = 0;

	/**
	 * Package-visible so UserTransactionManager can see whether a session is already open.
	 */
	int depth = 0;

	@Override
	public void addTransaction(Transaction transaction) throws Exception {
		// A null transaction is ignored and never stored.
		if (transaction == null) {
			return;
		}
		transactions.add(transaction);
		count = transactions.size();
	}

	@Override
	public void addTransaction(TransactionGetter getter) throws Exception {
		addTransaction(getter.getTransaction());
	}

	@Override
	public void setTransactionIsolation(TransactionIsolation isolation)
			throws Exception {
		// Ignores depth, and an exception propagates at once, so transactions after a failing one
		// keep their old isolation.
		for (int i = 0; i < count; i++) {
			Transaction transaction;
			if ((transaction = this.transactions.get(i)) != null) {
				transaction.setIsolation(isolation);
			}
		}
	}

	@Override
	public void openTransaction() throws Exception {

		// Post-increment: the first open sees 0 and proceeds. Example: open, open leaves depth 2
		// with exactly one real open per transaction.
		if (depth++ != 0) {
			return;
		}

		for (int i = 0; i < count; i++) {
			Transaction transaction;
			if ((transaction = this.transactions.get(i)) != null) {
				try {
					transaction.open();
				} catch (Exception e) {
					log.error("openTransaction", e);
				}
			}
		}
	}

	@Override
	public void beginTransaction() throws Exception {

		if (depth != 1) {
			return;
		}

		// Only the last failure is kept and rethrown; earlier ones are only logged.
		Exception failure = null;
		for (int i = 0; i < count; i++) {
			Transaction transaction;
			if ((transaction = this.transactions.get(i)) != null) {
				try {
					transaction.begin();
				} catch (Exception e) {
					log.error("beginTransaction", e);
					failure = e;
				}
			}
		}
		if (failure != null) {
			throw failure;
		}
	}

	@Override
	public void rollbackTransaction() throws Exception {

		if (depth != 1) {
			return;
		}

		// Failures are only logged, so every transaction still gets its rollback call and none of
		// their exceptions is rethrown.
		for (int i = 0; i < count; i++) {
			Transaction transaction;
			if ((transaction = this.transactions.get(i)) != null) {
				try {
					transaction.rollback();
				} catch (Exception e) {
					log.error("rollbackTransaction", e);
				}
			}
		}
	}

	@Override
	public void commitTransaction() throws Exception {

		if (depth != 1) {
			return;
		}

		Exception failure = null;
		for (int i = 0; i < count; i++) {
			Transaction transaction;
			if ((transaction = this.transactions.get(i)) != null) {
				try {
					transaction.commit();
				} catch (Exception e) {
					log.error("commitTransaction", e);
					failure = e;
				}
			}
		}
		if (failure != null) {
			throw failure;
		}
	}

	@Override
	public void closeTransaction() throws Exception {

		// Stops an unmatched close from driving depth below 0.
		if (depth == 0) {
			return;
		}
		if (--depth != 0) {
			return;
		}

		for (int i = 0; i < count; i++) {
			Transaction transaction;
			if ((transaction = this.transactions.get(i)) != null) {
				try {
					transaction.close();
				} catch (Exception e) {
					log.error("closeTransaction", e);
				}
			}
		}
	}
}
