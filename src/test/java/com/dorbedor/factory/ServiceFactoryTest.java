/*
 * Tests ServiceFactory.getService. Each call builds a new instance and injects @Resource
 * constructors, fields and methods. Methods of @Transactional classes commit when they return and
 * roll back when they throw, and @Aspect class advice and per-method advice run around calls. The
 * nested classes are fixtures. Before each test the item table is emptied and calls is cleared,
 * and names reads committed rows through a separate resource. For the USER transactional type, the
 * caller drives begin, commit and rollback through a UserTransactionManager session.
 */
package com.dorbedor.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorbedor.annotations.Resource;
import com.dorbedor.aop.AllAdvice;
import com.dorbedor.aop.annotations.After;
import com.dorbedor.aop.annotations.AfterReturning;
import com.dorbedor.aop.annotations.Around;
import com.dorbedor.aop.annotations.Aspect;
import com.dorbedor.aop.annotations.Before;
import com.dorbedor.aop.annotations.Throws;
import com.dorbedor.db.DbTestSupport;
import com.dorbedor.db.ResultSet;
import com.dorbedor.db.SQLManager;
import com.dorbedor.db.sample.Mysqlc;
import com.dorbedor.transaction.DefinedTransactionManager;
import com.dorbedor.transaction.TransactionIsolation;
import com.dorbedor.transaction.TransactionMode;
import com.dorbedor.transaction.TransactionalType;
import com.dorbedor.transaction.UserTransactionManager;
import com.dorbedor.transaction.UserTransactionSessionFactory;
import com.dorbedor.transaction.annotations.Transaction;
import com.dorbedor.transaction.annotations.TransactionManager;
import com.dorbedor.transaction.annotations.TransactionMap;
import com.dorbedor.transaction.annotations.Transactional;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.sf.cglib.proxy.MethodProxy;

import org.junit.Test;

public class ServiceFactoryTest {

	public static class Greeter {
		public String greet(String name) { return "hi " + name; }
	}

	/**
	 * Receives a Greeter three ways. byConstructor is final and the test calls greet on it, which
	 * shows the factory chose the annotated constructor over the no-argument one.
	 */
	public static class Shop {
		final Greeter byConstructor;
		@Resource Greeter byField;
		@Resource Mysqlc database;
		Greeter bySetter;

		public Shop() { this(null); }

		@Resource(Greeter.class)
		public Shop(Greeter greeter) { byConstructor = greeter; }

		@Resource(Greeter.class)
		public void useGreeter(Greeter greeter) { bySetter = greeter; }
	}

	@Transactional({@TransactionMap("save*"), @TransactionMap(value = "read*", mode = TransactionMode.READONLY)})
	public static class ItemService {
		@Resource Mysqlc database;

		public void saveAll(String... names) throws Exception {
			for (String name : names) {
				if (name == null) throw new IllegalArgumentException("no name");
				new SQLManager(database).update("insert into item (name) values (?)", name);
			}
		}

		public String readState() throws Exception {
			Connection c = database.getConnection();
			return c.getAutoCommit() + " " + c.getTransactionIsolation();
		}

		@Transaction(value = TransactionMode.READWRITE, isolation = TransactionIsolation.SERIALIZABLE)
		public String readWritten() throws Exception {
			Connection c = database.getConnection();
			return c.getAutoCommit() + " " + c.getTransactionIsolation();
		}

		// True while the injected resource has no connection, which shows that injection alone
		// does not connect.
		public boolean untouched() { return database.getConnection() == null; }
	}

	/** A connection whose begin or commit fails as named by refuse. */
	public static class Refusing extends Mysqlc {
		/**
		 * Static, so the test can choose the failing step before the factory builds the instance.
		 */
		static String refuse;
		public void begin() throws Exception { if ("begin".equals(refuse)) throw new SQLException("begin refused"); super.begin(); }
		public void commit() throws Exception { if ("commit".equals(refuse)) throw new SQLException("commit refused"); super.commit(); }
	}

	@Transactional
	public static class RefusedService {
		@Resource Refusing database;

		public void save(String name) throws Exception {
			new SQLManager(database).update("insert into item (name) values (?)", name);
		}
	}

	public static class ManualService {
		@Resource Mysqlc database;
		@TransactionManager DefinedTransactionManager manager;
	}

	@Transactional(type = TransactionalType.USER)
	public static class UserService {
		@Resource Mysqlc database;

		public void insert(String name) throws Exception {
			new SQLManager(database).update("insert into item (name) values (?)", name);
		}
	}

	/**
	 * Advice classes are named only in annotations, so each one records into this shared static
	 * list, which setUp clears.
	 */
	static final List<String> calls = new ArrayList<String>();

	public static class Recorder implements AllAdvice {
		/**
		 * The simple class name tells Recorder entries from MethodRecorder entries in the log.
		 */
		String tag() { return getClass().getSimpleName(); }
		public void before(Method method, Object[] args, Object obj) { calls.add(tag() + " before " + method.getName() + " " + args[0]); }
		/**
		 * invokeSuper runs the real method on the cglib subclass; without it the advised method's
		 * body would never run.
		 */
		public Object invoke(Method method, Object[] args, Object obj, MethodProxy proxy) throws Throwable {
			calls.add(tag() + " around");
			return proxy.invokeSuper(obj, args);
		}
		public void afterReturning(Object proxy, Method method, Object[] args, Object result) { calls.add(tag() + " returned " + result); }
		public void afterThrowing(Exception ex) { calls.add(tag() + " threw " + ex.getMessage()); }
		public void after(Method method, Object[] args, Object target) { calls.add(tag() + " after"); }
	}

	/**
	 * Exists only to give method-level advice a different tag.
	 */
	public static class MethodRecorder extends Recorder {
	}

	@Aspect(Recorder.class)
	public static class AdvisedService {
		public String echo(String text) {
			if (text == null) throw new IllegalStateException("nothing to echo");
			return text;
		}

		/**
		 * The expected log has no Recorder entries for shout, so these method annotations are what
		 * runs for it instead of the class aspect.
		 */
		@Before(MethodRecorder.class) @Around(MethodRecorder.class) @AfterReturning(MethodRecorder.class)
		@Throws(MethodRecorder.class) @After(MethodRecorder.class)
		public String shout(String text) { return text.toUpperCase(); }
	}

	@org.junit.Before
	public void setUp() throws Exception {
		// With no extra statements, the item table starts empty.
		DbTestSupport.prepare();
		calls.clear();
	}

	/**
	 * Opens its own resource, so it sees only committed rows.
	 */
	private List<String> names() throws Exception {
		Mysqlc resource = DbTestSupport.open();
		try {
			List<String> names = new ArrayList<String>();
			ResultSet rs = new SQLManager(resource).execute("select name from item order by id");
			while (rs.next()) names.add(rs.getString("name"));
			return names;
		} finally {
			resource.close();
		}
	}

	@Test
	public void injectsConstructorFieldAndMethodWithANewInstanceEachCall() throws Exception {
		Shop shop = ServiceFactory.getService(Shop.class);
		assertEquals("hi a", shop.byConstructor.greet("a"));
		assertNotNull(shop.byField);
		assertNotNull(shop.bySetter);
		assertNotNull(shop.database);
		// Each getService call injects its own Mysqlc.
		assertNotSame(shop.database, ServiceFactory.<Shop>getService(Shop.class).database);
	}

	@Test
	public void transactionalMethodsCommitOrRollBack() throws Exception {
		ItemService service = ServiceFactory.getService(ItemService.class);
		service.saveAll("a", "b");
		try {
			// "c" is inserted before null throws, but the whole call rolls back, leaving [a, b].
			service.saveAll("c", null);
			fail();
		} catch (IllegalArgumentException expected) {
			assertEquals("no name", expected.getMessage());
		}
		assertEquals("[a, b]", names().toString());
		// A newly built service holds no connection until a transactional method runs.
		assertTrue(ServiceFactory.<ItemService>getService(ItemService.class).untouched());
	}

	@Test
	public void aFailedBeginOrCommitReachesTheCaller() throws Exception {
		// A refused begin stops the insert, and a refused commit leaves it uncommitted. Either way
		// the SQLException reaches the caller with its own message and no row stays.
		for (String step : new String[] {"begin", "commit"}) {
			Refusing.refuse = step;
			try {
				ServiceFactory.<RefusedService>getService(RefusedService.class).save(step);
				fail();
			} catch (SQLException expected) {
				assertEquals(step + " refused", expected.getMessage());
			}
		}
		assertEquals("[]", names().toString());
	}

	@Test
	public void modeAndIsolationPerPatternAndMethod() throws Exception {
		ItemService service = ServiceFactory.getService(ItemService.class);
		// read* is READONLY, so autocommit stays on with the default repeatable-read isolation.
		assertEquals("true " + Connection.TRANSACTION_REPEATABLE_READ, service.readState());
		// The method's own @Transaction turns autocommit off and sets serializable isolation.
		assertEquals("false " + Connection.TRANSACTION_SERIALIZABLE, service.readWritten());
	}

	@Test
	public void managerFieldHoldsTheResources() throws Exception {
		ManualService service = ServiceFactory.getService(ManualService.class);
		// The connection is null before openTransaction, open after it, and closed after
		// closeTransaction.
		assertNull(service.database.getConnection());
		service.manager.openTransaction();
		assertFalse(service.database.getConnection().isClosed());
		service.manager.closeTransaction();
		assertTrue(service.database.getConnection().isClosed());
	}

	@Test
	public void userTransactionsAreDrivenByTheCaller() throws Exception {
		UserTransactionManager manager = UserTransactionSessionFactory.getFactory().openSession();
		UserService service = ServiceFactory.getService(UserService.class);
		// Asking for the service's session returns the manager already opened above.
		assertSame(manager, UserTransactionSessionFactory.getFactory().openSession(UserService.class));
		manager.openTransaction();
		manager.beginTransaction();
		// "kept" is committed and "dropped" is rolled back, so only [kept] remains.
		service.insert("kept");
		manager.commitTransaction();
		manager.beginTransaction();
		service.insert("dropped");
		manager.rollbackTransaction();
		manager.closeTransaction();
		UserTransactionSessionFactory.getFactory().closeSession();
		assertEquals("[kept]", names().toString());
	}

	@Test
	public void adviceRunsAtEachPoint() throws Exception {
		AdvisedService service = ServiceFactory.getService(AdvisedService.class);
		assertEquals("x", service.echo("x"));
		try {
			service.echo(null);
			fail();
		} catch (IllegalStateException expected) {
		}
		assertEquals("Y", service.shout("y"));
		// Each call logs before, around, then returned or threw, then after.
		assertEquals("[Recorder before echo x, Recorder around, Recorder returned x, Recorder after,"
				+ " Recorder before echo null, Recorder around, Recorder threw nothing to echo, Recorder after,"
				+ " MethodRecorder before shout y, MethodRecorder around, MethodRecorder returned Y, MethodRecorder after]",
				calls.toString());
	}
}
