/*
 * Checks that Tree prints its nodes in pre-order, and that DataList's cursor moves with next, prev
 * and reset. It also checks that the typed getters read the current row by column name or by
 * 1-based column index.
 */
package com.dorbedor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class DataTest {

	@Test
	public void treeListsNodesInPreOrder() {
		Node<String> root = new Node<String>("root");
		Node<String> a = new Node<String>("a");
		a.getChildren().add(new Node<String>("a1"));
		root.getChildren().add(a);
		root.getChildren().add(new Node<String>("b"));
		Tree<String> tree = new Tree<String>();
		tree.setRootElement(root);
		// Pre-order lists a node, then its children in order: root, a, a1, b. An empty tree prints
		// "[]".
		assertEquals("[root, a, a1, b]", tree.toString());
		assertEquals("[]", new Tree<String>().toString());
	}

	@Test
	public void dataListTypedGetters() {
		DataList list = new DataList() {
		};
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("price", new BigDecimal("2.50"));
		// 4294967297 is 2^32 + 1, and getInt is expected to give 1, the low 32 bits a long-to-int
		// cast keeps.
		row.put("count", 4294967297L);
		// Bytes are expected to read back as the string "pen".
		row.put("name", "pen".getBytes());
		list.add(row);
		// The cursor starts before the first row, so next must run before any getter.
		list.next();
		assertEquals(new BigDecimal("2.50"), list.getBigDecimal("price"));
		assertEquals(1, list.getInt("count"));
		assertEquals("pen", list.getString("name"));
		// Indexes count from 1 in insertion order: 1 is price, 2 is count, 3 is name.
		assertEquals("pen", list.getString(3));
		assertEquals(1, list.getInt(2));
		assertFalse(list.next());
		// reset puts the cursor before the first row, so prev is false and next is true.
		list.reset();
		assertFalse(list.prev());
		assertTrue(list.next());
		assertEquals(new BigDecimal("2.50"), list.getBigDecimal(1));
	}
}
