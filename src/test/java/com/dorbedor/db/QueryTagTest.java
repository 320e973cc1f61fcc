/*
 * Renders query.jsp on the embedded server over three seeded items. The count stays 3, the listed
 * rows follow the name and kind parameters, and row shows the name for the given id, or nothing
 * when no id is sent.
 */
package com.dorbedor.db;

import static org.junit.Assert.assertEquals;

import com.dorbedor.WebTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class QueryTagTest {

	@BeforeClass
	public static void start() throws Exception {
		DbTestSupport.prepare("insert into DBNAME.item (name, price) values ('a', 1.25), ('b', 7.50), ('c', 3.75)");
		WebTestSupport.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		WebTestSupport.stop();
	}

	@Test
	public void dbSourceFromJndiAndQueryTags() throws Exception {
		assertEquals("count=3\nrows=[{name=a}, {name=b}, {name=c}] row=", WebTestSupport.get("/query.jsp").body.trim());
		assertEquals("count=3\nrows=[{name=b}] row=c", WebTestSupport.get("/query.jsp?name=b&id=3").body.trim());
		assertEquals("count=3\nrows=[{name=a}] row=", WebTestSupport.get("/query.jsp?kind=cheap").body.trim());
	}
}
