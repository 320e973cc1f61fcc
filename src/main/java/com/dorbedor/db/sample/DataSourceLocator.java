/*
 * A process-wide singleton finds JNDI data sources by name. It caches each one in a synchronized
 * map, so later calls for the same name skip the naming lookup. The InitialContext it uses is
 * created on first need and then reused.
 */
package com.dorbedor.db.sample;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * jndi 데이터소스 접근용
 */
public class DataSourceLocator {
	private InitialContext initialContext;
	private Map<String, DataSource> dataSources = Collections.synchronizedMap(new HashMap<String, DataSource>());
	private static DataSourceLocator instance = new DataSourceLocator();
	private DataSourceLocator() {}

	public InitialContext getInitialContext() throws NamingException {
		if (this.initialContext == null) {
			this.initialContext = new InitialContext();
		}
		
		return this.initialContext;
	}
	
	public static DataSourceLocator getInstance() {
		return instance;
	}
	
	public DataSource getDataSource(String jndiName) throws NamingException {
		DataSource ds;
		if (this.dataSources.containsKey(jndiName)) { return (ds = this.dataSources.get(jndiName)); }
		ds = (DataSource) this.getInitialContext().lookup(jndiName);
		// Only successful lookups are stored; a NamingException or a failed cast leaves the map
		// unchanged.
		this.dataSources.put(jndiName, ds);
		return ds;
	}
	
}
