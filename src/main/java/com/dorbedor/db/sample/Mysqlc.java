/*
 * Opens a JDBC connection directly through DriverManager, using fixed driver class, URL and login
 * fields, and exposes transaction and isolation calls on that connection. The connection field
 * stays null until open runs, so every other connection method depends on open being called first.
 * All callbacks are empty and no SQL map resource is named, so query results and failures go
 * unreported by this class.
 */
package com.dorbedor.db.sample;

import com.dorbedor.db.DatabaseResource;
import com.dorbedor.transaction.TransactionIsolation;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * MySQL 접속 클래스를 정의합니다.
 */
public class Mysqlc implements DatabaseResource {
	/**
	 * Driver class that open loads before asking DriverManager for a connection.
	 */
	private String driverClassName = "org.gjt.mm.mysql.Driver";
	private String url = "jdbc:mysql://localhost:3306/DBNAME?useUnicode=true&characterEncoding=euckr";
	private String username = "USERNAME";
	private String password = "PASSWD";
	
	private Connection connection = null;

	/**
	 * Connection 을 반환합니다.
	 */
	public Connection getConnection() {
		return this.connection;
	}
	
	public void open() throws Exception {
		// Class.forName runs the driver's static initializer, which registers it with
		// DriverManager. A ClassNotFoundException is discarded, so the next line then fails with
		// an SQLException if no suitable driver is present.
		try { Class.forName(this.driverClassName); } catch (ClassNotFoundException e) {}
		this.connection = DriverManager.getConnection(this.url, this.username, this.password);
	}
	
	/**
	 * begin turns auto-commit off, so commit and rollback act on what ran since.
	 */
	public void begin() throws Exception { this.connection.setAutoCommit(false); }
	
	public void rollback() throws Exception {
		this.connection.rollback();
	}
	
	public void commit() throws Exception {
		this.connection.commit();
	}	

	public void close() throws Exception {
		this.connection.close();
	}
	
	/**
	 * Connection 의 트랜잭션 격리 수준을 간결하게 표현하기 위한 래핑
	 */
	public void setIsolation(TransactionIsolation isolation) throws Exception {
		// Any non-null constant selects exactly one isolation level; calling this before open
		// throws NullPointerException because the connection is still null.
		switch(isolation) {
		case NONE:
			this.connection.setTransactionIsolation(Connection.TRANSACTION_NONE);
			break;
		case READ_COMMITTED:
			this.connection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			break;
		case READ_UNCOMMITTED:
			this.connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			break;
		case REPEATABLE_READ:
			this.connection.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
			break;
		case SERIALIZABLE:
			this.connection.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			break;			
		}
	}

	public String getResourceXML() {
		// Null means no SQL map resource is tied to this source, unlike the JNDI-backed source.
		return null;
	}

	public void success(String id, Object[] obj) {
		
	}
	
	public void failed(String id, Object[] obj) {
		
	}

	public void failed(Exception e) {
		
	}
	
	public void success(String id, Object[] obj, long time) {
		
	}
	
	public void debug(String query) {
		
	}
}
