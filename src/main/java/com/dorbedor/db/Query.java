/*
 * Lets any query object hand over its SQL text through one getter.
 */
package com.dorbedor.db;

public interface Query {
	/**
	 * QueryBase returns null here until its SQL has been set.
	 */
	public String getSQL();
}
