/*
 * Connects to Oracle through DriverManager with fixed driver, URL and login fields, keeping one
 * stored connection for the transaction and isolation calls. open fills that field and must
 * precede begin, commit, rollback, close and setIsolation. newConnection builds a separate
 * connection on each call that is never stored, so its caller owns and must close it. Callbacks do
 * nothing and no SQL map resource is named.
 */
package com.dorbedor.db.sample;

import com.dorbedor.db.DatabaseResource;
import com.dorbedor.transaction.TransactionIsolation;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * ORACLE 접속 클래스를 정의합니다.
 */
public class Oraclec implements DatabaseResource {
	private String driverClassName = "oracle.jdbc.driver.OracleDriver"; // Oracle Thin 접속
	private String url = "jdbc:oracle:thin:@127.0.0.1:1521:DBNAME"; // 접속 url : Thin
	private String username = "USERNAME";
	private String password = "PASSWD";
	
	private Connection connection = null;

	/**
	 * Connection 을 반환합니다.
	 */
	public Connection getConnection() {
		return this.connection;
	}
	
	/**
	 * 새로운 커넥션을 반환합니다.
	 */
	public Connection newConnection() throws SQLException {
		// Loads the driver the same way open does, then hands back a fresh connection without
		// touching the stored one.
		try { Class.forName(this.driverClassName); } catch (ClassNotFoundException e) {}
		return DriverManager.getConnection(this.url, this.username, this.password);
	}
	
	public void open() throws Exception {
		// Each call replaces the stored connection; a missing driver class is ignored here and
		// surfaces as an SQLException from getConnection.
		try { Class.forName(this.driverClassName); } catch (ClassNotFoundException e) {}
		this.connection = DriverManager.getConnection(this.url, this.username, this.password);
	}
	
	/**
	 * Turns auto-commit off on the stored connection, so commit and rollback act on statements run
	 * after this call.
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
		// Maps each enum constant to the matching java.sql.Connection level; a null argument
		// throws NullPointerException at the switch.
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
		// Null signals that no SQL map resource is tied to this source.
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
