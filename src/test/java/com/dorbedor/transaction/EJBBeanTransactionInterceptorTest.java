/*
 * Boots a Weld SE container with two beans behind EJBBeanTransactionInterceptor. It checks that
 * the database resource is injected before the @PostConstruct method runs. It also checks that a
 * save which throws after its insert leaves no row, so afterwards the table holds only the good
 * name.
 */
package com.dorbedor.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorbedor.annotations.Resource;
import com.dorbedor.db.DbTestSupport;
import com.dorbedor.db.ResultSet;
import com.dorbedor.db.SQLManager;
import com.dorbedor.db.sample.Mysqlc;
import com.dorbedor.transaction.annotations.TransactionMap;
import com.dorbedor.transaction.annotations.Transactional;

import javax.annotation.PostConstruct;
import javax.interceptor.Interceptors;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.Test;

public class EJBBeanTransactionInterceptorTest {

	@Interceptors(EJBBeanTransactionInterceptor.class)
	@Transactional(@TransactionMap("save*"))
	public static class ItemBean {
		/**
		 * Must already be set when start runs, which the test reads back through started.
		 */
		@Resource Mysqlc database;
		boolean started;

		@PostConstruct
		void start() { started = database != null; }

		/**
		 * The insert runs before a name starting with bad throws, so only an undone transaction
		 * keeps that row out of the table.
		 */
		public void save(String name) throws Exception {
			new SQLManager(database).update("insert into item (name) values (?)", name);
			if (name.startsWith("bad")) throw new IllegalArgumentException(name);
		}
	}

	@Interceptors(EJBBeanTransactionInterceptor.class)
	public static class PlainBean {
		public String name() { return "plain"; }
	}

	@Test
	public void containerRunsConstructAndInvoke() throws Exception {
		DbTestSupport.prepare();
		// Discovery is off, so only the two listed bean classes are managed.
		WeldContainer container = new Weld().disableDiscovery().addBeanClass(ItemBean.class).addBeanClass(PlainBean.class).initialize();
		try {
			assertEquals("plain", container.select(PlainBean.class).get().name());
			ItemBean bean = container.select(ItemBean.class).get();
			assertNotNull(bean.database);
			assertTrue(bean.started);
			bean.save("good");
			try {
				bean.save("bad one");
				fail();
			} catch (IllegalArgumentException expected) {
			}
		} finally {
			container.shutdown();
		}
		// Read over a new connection after shutdown; one row, good, shows the failing save's
		// insert was undone.
		Mysqlc resource = DbTestSupport.open();
		ResultSet rs = new SQLManager(resource).execute("select name from item");
		resource.close();
		assertEquals(1, rs.size());
		rs.next();
		assertEquals("good", rs.getString("name"));
	}
}
