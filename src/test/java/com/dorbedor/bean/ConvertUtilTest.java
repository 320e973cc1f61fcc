/*
 * Checks ConvertUtil's conversions between strings, numbers, arrays, collections and dates,
 * including the cases that yield null. It also checks that BeanUtil merges, clones and maps beans,
 * including across User subclasses, and that PropertyUtil resolves accessor names and methods.
 */
package com.dorbedor.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorbedor.bean.BindingUtilTest.Address;
import com.dorbedor.bean.BindingUtilTest.User;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.junit.Test;

public class ConvertUtilTest {

	/**
	 * Member and Guest each add their own property to User, so merging one into the other shows
	 * which properties carry across.
	 */
	public static class Member extends User {
		private String level = "new";
		public String getLevel() { return level; }
		public void setLevel(String level) { this.level = level; }
	}

	public static class Guest extends User {
		private String pass;
		public String getPass() { return pass; }
		public void setPass(String pass) { this.pass = pass; }
	}

	@Test
	public void convertsToEachTargetType() throws Exception {
		assertEquals(12, ConvertUtil.convert("12", int.class));
		// 3.9 becomes 3, because the fraction is truncated rather than rounded.
		assertEquals(3, ConvertUtil.convert(3.9, int.class));
		assertEquals(true, ConvertUtil.convert("yes", boolean.class));
		// "yes" gives true, while "1" gives FALSE.
		assertEquals(Boolean.FALSE, ConvertUtil.convert("1", Boolean.class));
		// A one-element String array converts to a scalar, here 7L.
		assertEquals(7L, ConvertUtil.convert(new String[] {"7"}, Long.class));
		assertEquals(new BigInteger("123456789012345678901"), ConvertUtil.convert("123456789012345678901", BigInteger.class));
		assertEquals(new BigDecimal("1.50"), ConvertUtil.convert("1.50", BigDecimal.class));
		// An int array becomes its values joined by commas.
		assertEquals("1,2", ConvertUtil.convert(new int[] {1, 2}, String.class));
		assertArrayEquals(new int[] {1, 2}, (int[]) ConvertUtil.convert(Arrays.asList("1", "2"), int[].class));
		// A scalar becomes a one-element array.
		assertArrayEquals(new Integer[] {5}, (Integer[]) ConvertUtil.convert("5", Integer[].class));
		Date day = new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-17");
		assertEquals(day, ConvertUtil.convert("2026-12-17", Date.class, "yyyy-MM-dd"));
		assertEquals(new Timestamp(day.getTime()), ConvertUtil.convert("17/12/2026", Timestamp.class, "dd/MM/yyyy"));
		assertEquals("17.12.2026", ConvertUtil.convert(day, String.class, "dd.MM.yyyy"));
		String plain = new SimpleDateFormat().format(day);
		// An empty pattern is expected to fall back to the default SimpleDateFormat pattern, the
		// one used to build plain.
		assertEquals(day, ConvertUtil.convert(plain, Date.class, ""));
		assertEquals(3, ConvertUtil.convert(3.0, Integer.class));
		assertEquals(12L, ConvertUtil.convert(new BigDecimal("12.00"), Long.class));
		// An unparsable element becomes 0 inside a primitive array, whereas the scalar "abc" to
		// int below gives null.
		assertArrayEquals(new int[] {1, 0}, (int[]) ConvertUtil.convert(new String[] {"1", "x"}, int[].class));
		assertNull(ConvertUtil.convert("abc", int.class));
		// "2026" does not fit dd/MM/yyyy, so null is expected.
		assertNull(ConvertUtil.convert("2026", Date.class, "dd/MM/yyyy"));
	}

	@Test
	public void beanMergeCloneAndMap() throws Exception {
		User target = new User();
		target.setName("keep");
		User source = new User();
		source.setName("new");
		source.setAge(3);
		// With false, the non-null name "keep" stays, but age 0 is expected to take the source's
		// 3.
		BeanUtil.mergep(target, source, false);
		assertEquals("keep 3", target.getName() + " " + target.getAge());
		BeanUtil.mergep(target, source, true);
		assertEquals("new", target.getName());
		source.setActive(true);
		User copy = BeanUtil.clone(source);
		assertEquals("new 3 true", copy.getName() + " " + copy.getAge() + " " + copy.isActive());
		// Merging a fresh User with true leaves null name, 0 age and false active uncopied, so the
		// copy is expected to stay as it was.
		BeanUtil.mergep(copy, new User(), true);
		assertEquals("new 3 true", copy.getName() + " " + copy.getAge() + " " + copy.isActive());
		Member member = new Member();
		member.setLevel("gold");
		assertEquals("gold", BeanUtil.clone(member).getLevel());
		Guest guest = new Guest();
		guest.setName("guest");
		guest.setPass("p");
		// Only the shared User property name is expected to move across; level stays "gold", and
		// pass has nowhere to go.
		BeanUtil.mergep(member, guest, true);
		assertEquals("guest gold", member.getName() + " " + member.getLevel());
		Map<String, Object> data = BeanUtil.data(source);
		assertEquals("new", data.get("name"));
		// The int age appears in the map as Integer 3.
		assertEquals(3, data.get("age"));
	}

	@Test
	public void propertyAccessors() throws Exception {
		assertEquals("getCity", PropertyUtil.getMethodName(PropertyPrefix.get, "city"));
		assertEquals("city", PropertyUtil.getPropertyName(Address.class.getMethod("setCity", String.class)));
		assertEquals(Address.class.getMethod("getCity"), PropertyUtil.getPropertyReadMethod(Address.class, "city"));
		try {
			PropertyUtil.getPropertyReadMethod(Address.class, "street");
		} catch (NoSuchMethodException e) {
			// Address.class prints with its "class " prefix, which the message is expected to
			// include.
			assertEquals("No property street in " + Address.class, e.getMessage());
		}
	}
}
