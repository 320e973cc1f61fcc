/*
 * Sets up the MySQL state the database tests share. prepare connects as root, creates DBNAME and
 * the USERNAME account, recreates an empty item table, and then runs any statements the caller
 * passes. open and XmlMysqlc give tests an opened Mysqlc resource; XmlMysqlc also names the
 * pan_sqlmap.xml query map. Tests call prepare first, because it creates the account and table
 * that the resource connects to.
 */
package com.dorbedor.db;

import com.dorbedor.db.sample.Mysqlc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Test set-up: as root, creates the database and user that db/sample/Mysqlc connects with, and a
 * fresh item table.
 */
public class DbTestSupport {

	public static final String ROOT_URL = "jdbc:mysql://127.0.0.1:3306/?user=root&password=";

	public static void prepare(String... statements) throws SQLException {
		Connection root = DriverManager.getConnection(ROOT_URL);
		try {
			Statement st = root.createStatement();
			st.execute("create database if not exists DBNAME");
			for (String host : new String[] {"localhost", "127.0.0.1", "%"}) {
				st.execute("create user if not exists 'USERNAME'@'" + host + "' identified by 'PASSWD'");
				st.execute("grant all on DBNAME.* to 'USERNAME'@'" + host + "'");
			}
			st.execute("use DBNAME");
			st.execute("drop table if exists item");
			st.execute("create table item (id int auto_increment primary key, name varchar(20),"
					+ " price decimal(10,2), note text, data blob) engine=InnoDB");
			for (String sql : statements) {
				st.execute(sql);
			}
		} finally {
			// Closing in finally releases the root connection even when a statement in the loop
			// throws.
			root.close();
		}
	}

	public static Mysqlc open() throws Exception {
		Mysqlc resource = new Mysqlc();
		resource.open();
		return resource;
	}

	/** Mysqlc with the query map that DbSource names. */
	public static class XmlMysqlc extends Mysqlc {
		@Override
		public String getResourceXML() {
			return "pan_sqlmap.xml";
		}
	}
}
