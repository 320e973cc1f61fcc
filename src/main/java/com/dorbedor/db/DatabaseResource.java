/*
 * Extends ResourceXMLMapping and Transaction with a JDBC connection accessor and callbacks that
 * report SQL success, failure and debug text.
 */
package com.dorbedor.db;

import com.dorbedor.transaction.Transaction;

import java.sql.Connection;

public interface DatabaseResource extends ResourceXMLMapping, Transaction {
	public Connection getConnection();
	
	public void success(String sql, Object[] args, long elapsedTime);
	
	public void failed(String sql, Object[] args);
	
	public void failed(Exception e);
	
	public void debug(String sql);
}
