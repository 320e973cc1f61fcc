/*
 * Tests QueryBeanManager against item rows a, b and c, priced 7.50 for b and 3.75 for c, using
 * queries from the XmlMysqlc query map. A query is named as map:name, as a bare name after
 * setPrefix, or as inline SQL after sql:. Arguments can be positional values, a bean, or a Map
 * matched to :name placeholders. setUp opens a fresh resource for each test and tearDown closes
 * it.
 */
package com.dorbedor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorbedor.db.sample.Mysqlc;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class QueryManagerTest {

	private Mysqlc resource;
	private QueryBeanManager manager;

	@Before
	public void setUp() throws Exception {
		DbTestSupport.prepare("insert into DBNAME.item (name, price) values ('a', 1.25), ('b', 7.50), ('c', 3.75)");
		resource = new DbTestSupport.XmlMysqlc();
		resource.open();
		manager = new QueryBeanManager(resource);
	}

	@After
	public void tearDown() throws Exception {
		resource.close();
	}

	/**
	 * Moves to the first row and reads name, so the query must return at least one row.
	 */
	private String name(ResultSet rs) {
		rs.next();
		return rs.getString("name");
	}

	@Test
	public void xmlQueriesByMapPrefixAndInlineSql() throws Exception {
		assertEquals("a", name(manager.executex("item:byId", (Object) 1)));
		manager.setPrefix("item");
		assertEquals("b", name(manager.executex("byId", (Object) 2)));
		assertEquals("c", name(manager.executex("sql:select name from item where id = ?", (Object) 3)));
	}

	@Test
	public void batchInsertsEveryRow() throws Exception {
		manager.startBatch(0);
		manager.addBatch("item:insert", "d", 4);
		manager.addBatch("item:insert", "e", 5);
		// executeBatch groups its counts by the query name each row was added under, so two
		// addBatch calls give two counts.
		int[] counts = manager.executeBatch().get("item:insert");
		assertEquals(2, counts.length);
		// Three seeded rows plus two batched inserts give a count of 5.
		assertEquals(5L, (long) manager.find(Long.class, "item:count"));
	}

	@Test
	public void findIntoBeanMapAndNumber() throws Exception {
		Item probe = new Item();
		probe.setName("b");
		List<Item> items = manager.findList(Item.class, "item:byName", probe);
		assertEquals(1, items.size());
		assertEquals(new BigDecimal("7.50"), items.get(0).getPrice());
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("name", "c");
		Map<?, ?> row = manager.find(Map.class, "item:byName", args);
		// Auto-increment gave a, b and c ids 1, 2 and 3 in insert order, so row c has id 3.
		assertEquals(3, row.get("id"));
		args.put("name", "none");
		// find returns null, not an empty bean, when no row matches.
		assertNull(manager.find(Item.class, "item:byName", args));
		args.put("id", 1);
		manager.update("update item set note = 'a TEXT column' where id = 1");
		// The :id placeholder takes 1 from the map; the map's leftover name entry is ignored by
		// this SQL.
		assertEquals("a TEXT column", manager.find(Item.class, "sql:select id, note from item where id = :id", args).getNote());
	}

	@Test
	public void caseAndLoopShapeTheSql() throws Exception {
		Item probe = new Item();
		// An empty probe returns all three ids. Setting kind and ids narrows the result to [3],
		// and name b alone narrows it to [2].
		assertEquals(3, manager.findList(Integer.class, "item:search", probe).size());
		probe.setKind("cheap");
		probe.setIds(Arrays.asList(1));
		assertEquals(Arrays.asList(3), manager.findList(Integer.class, "item:search", probe));
		probe.setKind(null);
		probe.setName("b");
		assertEquals(Arrays.asList(2), manager.findList(Integer.class, "item:search", probe));
	}

	@Test
	public void persistAndCall() throws Exception {
		Item item = new Item();
		item.setName("z");
		item.setPrice(new BigDecimal("9.99"));
		// persist returns the number of rows written, here one.
		assertEquals(1, manager.persist("item:insertBean", item));
		assertEquals("z", manager.find(Item.class, "item:byName", item).getName());

		// Root drops the procedure first because it outlives each test, and create procedure fails
		// when the name already exists.
		DbTestSupport.prepare("drop procedure if exists DBNAME.p_double");
		manager.update("create procedure p_double(in a int, out b int) begin set b = a * 2; end");
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("a", 21);
		// a is bound by name from the map, and addOUT registers b as an integer, so b reads 21 * 2
		// = 42.
		assertEquals(42, manager.call("item:double", args).addOUT(Types.INTEGER).executeUpdate().getInt("b"));
	}
}
