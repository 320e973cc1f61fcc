/*
 * Gives each thread its own UserTransactionManager through a ThreadLocal, created on the first
 * openSession and discarded by closeSession. The factory itself is a single instance, created
 * lazily and under synchronization by getFactory.
 */
package com.dorbedor.transaction;

import com.dorbedor.factory.SessionFactory;

public class UserTransactionSessionFactory implements
		SessionFactory<UserTransactionManager> {

	private ThreadLocal<UserTransactionManager> sessions = new ThreadLocal<UserTransactionManager>() {

		protected final UserTransactionManager initialValue() {
			return new UserTransactionManager();
		}
	};

	private static UserTransactionSessionFactory instance = null;

	public static synchronized UserTransactionSessionFactory getFactory() {
		if (instance == null) {
			instance = new UserTransactionSessionFactory();
		}
		return instance;
	}

	public void closeSession() {
		// After this, the next openSession on the same thread gets a fresh manager with depth 0
		// and no transactions.
		sessions.remove();
	}

	public UserTransactionManager openSession() {
		return sessions.get();
	}

	/**
	 * The key is not used: a thread has one manager.
	 */
	public UserTransactionManager openSession(Class<?> key) {
		return sessions.get();
	}

}
