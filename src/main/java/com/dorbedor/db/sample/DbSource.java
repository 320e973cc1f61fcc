/*
 * Wraps one JDBC connection taken from a data source found through the JNDI locator, and exposes
 * open, begin, commit, rollback, close and isolation calls on it. The data source is resolved once
 * in the constructor. open must run before any other connection method, because the connection
 * field stays null until then. Both success callbacks and the two-argument failed callback print a
 * separator line and the bound query text to standard output.
 */
package com.dorbedor.db.sample;

import com.dorbedor.db.DatabaseResource;
import com.dorbedor.db.DatabaseUtil;
import com.dorbedor.transaction.TransactionIsolation;

import java.sql.Connection;

import javax.sql.DataSource;

/**
 * 데이터베이스 접속 클래스를 정의합니다.
 */
public class DbSource implements DatabaseResource {
	private DataSource dataSource = null;
	private Connection connection = null;

	/**
	 * jndi 로 데이터소스를 바인딩합니다.
	 */
	public DbSource() throws Exception {
		// A NamingException from the lookup propagates out of the constructor, so construction
		// fails rather than leaving a half-built source.
		this.dataSource = DataSourceLocator.getInstance().getDataSource("java:/comp/env/jdbc/myoracle");
	}
	
	public String getResourceXML() {
		// Names the SQL map resource for this source; the two direct-driver classes return null
		// here instead.
		return "pan_sqlmap.xml";
	}
	
	/**
	 * Connection 을 반환합니다.
	 */
	public Connection getConnection() {
		return this.connection;
	}
	
	public void open() throws Exception {
		this.connection = this.dataSource.getConnection();
	}
	
	/**
	 * begin turns auto-commit off, so commit and rollback act on what ran since.
	 */
	public void begin() throws Exception {
		this.connection.setAutoCommit(false);
	}
	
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
		// Each enum constant maps to the matching java.sql.Connection level; a null argument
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

	public void success(String id, Object[] obj) {
		System.out.println("--------------------------------------------------------------------------------------------------");
		System.out.println(DatabaseUtil.getBindingResultQuery(id, obj));
	}
	
	public void failed(String id, Object[] obj) {
		System.out.println("--------------------------------------------------------------------------------------------------");
		System.out.println(DatabaseUtil.getBindingResultQuery(id, obj));
	}	

	public void failed(Exception e) {
		
	}
	
	public void debug(String query) {
		
	}	
	
	/**
	 * Prints the same output as the two-argument success, then adds the elapsed time in
	 * milliseconds.
	 */
	public void success(String id, Object[] obj, long time) {
		this.success(id, obj);
		System.out.println("   ==> Execute time : " + time + " (msec)");
		
	}
}
