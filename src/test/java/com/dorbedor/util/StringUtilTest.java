/*
 * Pins down small string helpers, ObjectUtil's emptiness checks and the listing of a package's
 * classes on a directory class path.
 */
package com.dorbedor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void stringHelpers() {
		// cutstring keeps the first 4 characters and appends the suffix only when the text is
		// longer.
		assertEquals("abcd..", StringUtil.cutstring("abcdefgh", 4, ".."));
		assertEquals("abc", StringUtil.cutstring("abc", 4, ".."));
		// The pads fill to a total length: 4 on the left, 3 on the right.
		assertEquals("0007", StringUtil.lpad("7", "0", 4));
		assertEquals("7xx", StringUtil.rpad("7", "x", 3));
		assertEquals("a<br/>\nb", StringUtil.nl2br("a\nb"));
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("a", "3");
		expected.put("b", "");
		// The leading ? is ignored, a repeated key keeps its last value, an empty value stays
		// empty and a key without = is dropped.
		assertEquals(expected, StringUtil.parseQueryString("?a=1&b=&a=3&c"));
		assertEquals("&lt;a href=&quot;x&quot;&gt;&amp;&apos;", StringUtil.HTMLEscape("<a href=\"x\">&'"));
		// Empty fields are skipped, so index 1 of a,,b is b; an index past the end gives null.
		assertEquals("b", StringUtil.split("a,,b", ",", 1));
		assertNull(StringUtil.split("a,b", ",", 2));
	}

	@Test
	public void emptiness() {
		assertTrue(ObjectUtil.empty(null));
		assertTrue(ObjectUtil.empty(""));
		// A single space is not empty.
		assertFalse(ObjectUtil.empty(" "));
		assertTrue(ObjectUtil.empty(new ArrayList<Object>()));
		assertTrue(ObjectUtil.empty(new int[0]));
		assertTrue(ObjectUtil.empty(new MappingUtil()));
		// nvl treats the empty string like null and returns the default.
		assertEquals("d", ObjectUtil.nvl("", "d"));
	}

	@Test
	public void findsTheClassesOfAPackageOnADirectoryClassPath() throws Exception {
		List<String> names = new ArrayList<String>();
		for (Class<?> cls : ReflectUtil.getClasses("com.dorbedor.paging")) {
			names.add(cls.getName());
		}
		assertTrue(names.toString(), names.containsAll(Arrays.asList("com.dorbedor.paging.PageDesigner",
				"com.dorbedor.paging.sample.PageDesignSample", "com.dorbedor.paging.PageDesignerTest")));
	}
}
