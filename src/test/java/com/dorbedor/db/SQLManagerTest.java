/*
 * Tests SQLManager directly over a Mysqlc resource. Before each test, items a, b and c are seeded
 * with ids 1 to 3 and prices 1.25, 2.50 and 3.75, and after each test the resource is closed. The
 * tests cover how arguments fill the SQL, paging, column access by position and alias, update
 * counts and keys, LOB values, transactions and procedures.
 */
package com.dorbedor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dorbedor.db.sample.Mysqlc;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Savepoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SQLManagerTest {

	private Mysqlc resource;
	private SQLManager manager;

	@Before
	public void setUp() throws Exception {
		DbTestSupport.prepare("insert into DBNAME.item (name, price) values ('a', 1.25), ('b', 2.50), ('c', 3.75)");
		resource = DbTestSupport.open();
		manager = new SQLManager(resource);
	}

	@After
	public void tearDown() throws Exception {
		resource.close();
	}

	@Test
	public void queryExpandsArrayValuesAndLiterals() throws Exception {
		// # takes "item" as plain text, and the quoted '?' stays literal. The unquoted ? expands
		// the int array to a list, giving id in (1, 3) and two rows.
		ResultSet rs = manager.execute("select name from # where id in (?) and name <> '?' order by id", "item",
				new int[] {1, 3});
		assertEquals(2, rs.size());
		rs.next();
		assertEquals("a", rs.getString("name"));
		rs.next();
		assertEquals("c", rs.getString(1));
	}

	@Test
	public void pageOfRows() throws Exception {
		// The paging arguments 1 and 1 yield only the second row, id 2.
		ResultSet rs = manager.execute("select id from item order by id", new Object[0], 1, 1, SQLManager.CONCUR_READ_ONLY);
		assertEquals(1, rs.size());
		rs.next();
		assertEquals(2, rs.getInt("id"));
	}

	@Test
	public void columnsFollowQueryOrderAndAliasesAndKeepFractions() throws Exception {
		// Column positions follow the select list (p, n, id), aliases work as names, and the
		// decimal keeps its scale 2.50.
		ResultSet rs = manager.execute("select price as p, name as n, id from item where name = ?", "b");
		rs.next();
		assertEquals(new BigDecimal("2.50"), rs.getBigDecimal(1));
		assertEquals("b", rs.getString(2));
		assertEquals("b", rs.getString("n"));
		assertEquals(new BigDecimal("2.50"), rs.getBigDecimal("p"));
		assertEquals(2, rs.getInt(3));
	}

	@Test
	public void updateCountsRowsAndReturnsGeneratedKeyOnlyWhenAsked() throws Exception {
		// Ids 2 and 3 satisfy id > 1, so two rows change.
		assertEquals(2, manager.update("update item set price = ? where id > ?", 9, 1));
		// With true the generated key comes back as a one-row result; after three seeded rows it
		// is 4. With false the call returns null.
		ResultSet keys = manager.update("insert into item (name) values (?)", new Object[] {"d"}, true);
		keys.next();
		assertEquals(4L, keys.getLong(1));
		assertNull(manager.update("insert into item (name) values (?)", new Object[] {"e"}, false));
		ResultSet count = manager.execute("select count(*) from item");
		count.next();
		// Three seeded rows plus the two inserts give 5.
		assertEquals(5L, count.getLong(1));
	}

	@Test
	public void updateLobReplacesClobAndBlob() throws Exception {
		// The LOBs come from the resource's open connection and are filled by updateLob before
		// they are bound as ordinary arguments.
		Clob clob = resource.getConnection().createClob();
		manager.updateLob(clob, "long text");
		Blob blob = resource.getConnection().createBlob();
		manager.updateLob(blob, new byte[] {0, 1, (byte) 255});
		manager.update("update item set note = ?, data = ? where id = 1", clob, blob);
		// Casting to char lets both columns compare as strings; bytes 0, 1 and 255 print in hex as
		// 0001FF.
		ResultSet rs = manager.execute("select cast(note as char(20)) as note, cast(hex(data) as char(20)) as hex from item where id = 1");
		rs.next();
		assertEquals("long text", rs.getString("note"));
		assertEquals("0001FF", rs.getString("hex"));
	}

	@Test
	public void commitRollbackAndSavepoint() throws Exception {
		// The delete of 1 is rolled back, the delete of 2 is kept, and the delete of 3 is undone
		// back to the savepoint. After commit, ids 1 and 3 remain.
		manager.setAutoCommit(false);
		manager.update("delete from item where id = 1");
		manager.rollback();
		manager.update("delete from item where id = 2");
		Savepoint savepoint = manager.setSavepoint();
		manager.update("delete from item where id = 3");
		manager.rollback(savepoint);
		manager.commit();
		ResultSet rs = manager.execute("select id from item order by id");
		assertEquals(2, rs.size());
		rs.next();
		assertEquals(1, rs.getInt(1));
	}

	@Test
	public void procedureWithInOutAndInout() throws Exception {
		// Made by the resource's own user, so the driver may read its parameters.
		DbTestSupport.prepare("drop procedure if exists DBNAME.p_calc");
		// 5 binds to a, while b and c are named OUT and INOUT. b = 5 / 2 = 2.50 in decimal(5,2),
		// and c = 10 + 5 = 15.
		manager.update("create procedure p_calc(in a int, out b decimal(5,2), inout c int) begin set b = a / 2; set c = c + a; end");
		ExecutionResult result = manager.procedure("{call p_calc(?, :OUT b, :INOUT c)}", 5)
				.addOUT(java.sql.Types.DECIMAL).addINOUT(10, java.sql.Types.INTEGER).executeUpdate();
		assertEquals(new BigDecimal("2.50"), result.getBigDecimal("b"));
		assertEquals(15, result.getInt("c"));
		DbTestSupport.prepare("drop procedure if exists DBNAME.p_sum");
		manager.update("create procedure p_sum(in a int, in b int, out s int) begin set s = a + b; end");
		// The call text has one ? before s, and the array {3, 4} fills both IN parameters, so s =
		// 3 + 4 = 7.
		assertEquals(7, manager.procedure("{call p_sum(?, :OUT s)}", new int[] {3, 4}).addOUT(java.sql.Types.INTEGER)
				.executeUpdate().getInt("s"));
	}

	@Test
	public void typedGettersReadNullsTinyintsAndDates() throws Exception {
		// A temporary table exists only for this session, so the test needs no cleanup.
		manager.update("create temporary table kinds (n varchar(5), flag boolean, small tinyint, day date)");
		manager.update("insert into kinds values (null, null, 7, '2026-12-17')");
		ResultSet rs = manager.execute("select n, flag, small, day from kinds");
		rs.next();
		assertNull(rs.getObject(1));
		assertEquals(7, rs.getByte(3));
		assertEquals(7, rs.getByte("small"));
		// A null boolean column reads as false, while getObject gives null.
		assertFalse(rs.getBoolean("flag"));
		assertEquals(Date.valueOf("2026-12-17"), rs.getDate(4));
		assertEquals(Date.valueOf("2026-12-17"), rs.getDate("day"));
		// getClobString returns null for a null column.
		assertNull(rs.getClobString("n"));
	}

	@Test
	public void bindingResultQueryShowsValues() {
		// # inserts t unquoted, strings are quoted, the array becomes a comma list, and null
		// becomes NULL. The quoted '?' is skipped, so the last ? shows 3.
		assertEquals("select * from t where a = 'x' and b in (1,'y') and c = NULL and '?' = 3",
				DatabaseUtil.getBindingResultQuery("select * from # where a = ? and b in (?) and c = ? and '?' = ?",
						new Object[] {"t", "x", new Object[] {1, "y"}, null, 3}));
	}
}
