/*
 * Checks how BindingUtil fills beans from maps and request parameters: nested and dotted
 * properties, lists of beans, aliased names and letter case. It also checks the validation rules
 * declared with @Attribute and @Validator. Rules are chosen through the @BeanValidate entries read
 * from the @RequiredTargetAttr on the marker methods all and update. check turns a failed bind
 * into "property errCode" so each case is a one-line assertion.
 */
package com.dorbedor.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.dorbedor.bean.annotations.Attribute;
import com.dorbedor.bean.annotations.Bean;
import com.dorbedor.bean.annotations.BeanValidate;
import com.dorbedor.bean.annotations.ObjectToBean;
import com.dorbedor.bean.annotations.ParamMapping;
import com.dorbedor.bean.annotations.Validator;
import com.dorbedor.sox.annotations.RequiredTargetAttr;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class BindingUtilTest {

	@Bean
	public static class Address {
		private String city;
		public String getCity() { return city; }
		public void setCity(String city) { this.city = city; }
	}

	/**
	 * Covers an alias, a nested bean, a typed list and a Date with no format; the expectations for
	 * each are in the methods below.
	 */
	@Bean
	public static class User {
		private String name;
		private int age;
		private Address address;
		private List<Address> homes = new ArrayList<Address>();
		private Date born;
		private boolean active;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getAge() { return age; }
		/**
		 * mapFills expects the value under "years" to reach this setter, while
		 * requestParametersBind expects the plain name "age" to bind as well.
		 */
		@ParamMapping("years")
		public void setAge(int age) { this.age = age; }
		public Address getAddress() { return address; }
		public void setAddress(Address address) { this.address = address; }
		/**
		 * Gives the element type of the list, so each map inside "homes" is expected to become an
		 * Address.
		 */
		@ObjectToBean(Address.class)
		public List<Address> getHomes() { return homes; }
		public Date getBorn() { return born; }
		/**
		 * No format is given, so dateWithAttributeAndNoFormatBinds expects text in
		 * SimpleDateFormat's default pattern to parse.
		 */
		@Attribute
		public void setBorn(Date born) { this.born = born; }
		public boolean isActive() { return active; }
		public void setActive(boolean active) { this.active = active; }
	}

	/** Its setter comes first in reflection while no other class names getBoxes, so the test reads the field. */
	@Bean
	public static class Crate {
		private List<Address> boxes = new ArrayList<Address>();
		public void setBoxes(List<Address> boxes) { this.boxes = boxes; }
		@ObjectToBean(Address.class)
		public List<Address> getBoxes() { return boxes; }
	}

	public static class Plain {
		private String name;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	/**
	 * Casts to Integer because it receives the bound int; an odd value fails with code ODD, which
	 * check reports as "even ODD".
	 */
	public static class Even implements Validation {
		public void validate(Object object) throws ValidateException {
			if (((Integer) object) % 2 != 0) throw new ValidateException("ODD", "odd");
		}
	}

	/**
	 * Every default passes every rule, so check(map()) gives "ok", and each case changes one
	 * field.
	 */
	@Bean
	public static class Order {
		private String code = "abc";
		private int count = 1;
		private String kind = "a";
		private String mail;
		private Date day;
		private int even;
		private boolean agree = true;

		/**
		 * With a length from 2 to 4, "abc" passes, "abcde" is expected to give LENGTH_OVER, and ""
		 * gives EMPTY.
		 */
		@Attribute(value = "create", min = 2, max = 4)
		public String getCode() { return code; }
		public void setCode(String code) { this.code = code; }
		/**
		 * With a range from 1 to 10, both 0 and 11 are expected to give ERROR_VALIDATE_OVER.
		 */
		@Attribute(value = "create", min = 1, max = 10)
		public int getCount() { return count; }
		public void setCount(int count) { this.count = count; }
		/**
		 * "none" is listed in "in" but refused by "ne", and the case expects NE to be reported for
		 * it; "c" fails "in".
		 */
		@Attribute(value = "create", ne = "none", in = {"a", "b", "none"})
		public String getKind() { return kind; }
		public void setKind(String kind) { this.kind = kind; }
		/**
		 * empty = true lets mail stay unset. "nobody" fails the pattern while "me@here" matches
		 * one or more letters, '@', then one or more letters.
		 */
		@Attribute(value = "update", empty = true, pattern = "[a-z]+@[a-z]+")
		public String getMail() { return mail; }
		public void setMail(String mail) { this.mail = mail; }
		public Date getDay() { return day; }
		/**
		 * A value that does not parse with yyyy-MM-dd, such as "17.12.2026", is expected to be
		 * reported as ERROR_VALIDATE_EMPTY.
		 */
		@Attribute(value = "create", format = "yyyy-MM-dd")
		public void setDay(Date day) { this.day = day; }
		@Validator(Even.class)
		public int getEven() { return even; }
		public void setEven(int even) { this.even = even; }
		/**
		 * Putting "true" in the allowed values on a boolean makes "false" fail with
		 * ERROR_VALIDATE_IN.
		 */
		@Attribute(value = "create", in = "true")
		public boolean isAgree() { return agree; }
		public void setAgree(boolean agree) { this.agree = agree; }
	}

	/**
	 * Reads arguments as key, value, key, value; an odd count runs past the end of the array.
	 * HashMap does not keep the order.
	 */
	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
		return map;
	}

	@Test
	public void mapFillsPropertiesNestedBeansCollectionsAndAliases() throws Exception {
		User user = BindingUtil.getNoneValidateInstance().cloneEntity(User.class, map("name", "ann", "years", "42",
				"address.city", "Seoul", "homes", Arrays.asList(map("city", "Busan"), map("city", "Jeju"))));
		assertEquals("ann", user.getName());
		assertEquals(42, user.getAge());
		assertEquals("Seoul", user.getAddress().getCity());
		assertEquals(2, user.getHomes().size());
		assertEquals("Jeju", user.getHomes().get(1).getCity());
		// A nested map under "address" is expected to bind the same way as the dotted key
		// "address.city".
		User nested = BindingUtil.getNoneValidateInstance().cloneEntity(User.class, map("address", map("city", "Daegu")));
		assertEquals("Daegu", nested.getAddress().getCity());
		Crate crate = BindingUtil.getNoneValidateInstance().cloneEntity(Crate.class, map("boxes", Arrays.asList(map("city", "a"), map("city", "b"))));
		assertEquals("b", crate.boxes.get(1).getCity());
	}

	@Test
	public void requestParametersBind() throws Exception {
		final Map<String, String[]> parameters = new HashMap<String, String[]>();
		parameters.put("name", new String[] {"bob"});
		parameters.put("age", new String[] {"7"});
		// Every call but getParameterMap returns null, so binding is expected to need only the
		// parameter map.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {HttpServletRequest.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return "getParameterMap".equals(method.getName()) ? parameters : null;
					}
				});
		User user = BindingUtil.getNoneValidateInstance().cloneEntity(User.class, request);
		assertEquals("bob 7", user.getName() + " " + user.getAge());
	}

	@Test
	public void bindingCases() throws Exception {
		// The upper-case key is expected to bind under INSENSITIVE and UPPER, but not under LOWER
		// or SENSITIVE.
		Map<String, Object> upper = map("NAME", "x");
		assertEquals("x", BindingUtil.getNoneValidateInstance(BindingCase.INSENSITIVE).cloneEntity(User.class, upper).getName());
		assertEquals("x", BindingUtil.getNoneValidateInstance(BindingCase.UPPER).cloneEntity(User.class, upper).getName());
		assertNull(BindingUtil.getNoneValidateInstance(BindingCase.LOWER).cloneEntity(User.class, upper).getName());
		assertNull(BindingUtil.getNoneValidateInstance(BindingCase.SENSITIVE).cloneEntity(User.class, upper).getName());
		assertEquals("y", BindingUtil.getNoneValidateInstance(BindingCase.LOWER).cloneEntity(User.class, map("name", "y")).getName());
		assertNull(BindingUtil.getNoneValidateInstance().cloneEntity(Plain.class, map("name", "z")).getName());
	}

	@Test
	public void dateWithAttributeAndNoFormatBinds() throws Exception {
		// Minutes, not seconds, because the default SimpleDateFormat pattern drops seconds;
		// 08:30:00 survives the round trip unchanged.
		Date day = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-17 08:30");
		User user = BindingUtil.getNoneValidateInstance().cloneEntity(User.class, map("born", new SimpleDateFormat().format(day)));
		assertEquals(day, user.getBorn());
	}

	private static String check(Map<String, Object> values, String... attrs) throws Exception {
		// day has a "create" rule, so a valid day is put into the caller's map unless the case
		// supplies its own.
		if (!values.containsKey("day")) values.put("day", "2026-12-17");
		try {
			BeanValidate[] validates = BindingUtilTest.class.getDeclaredMethod(attrs.length == 0 ? "all" : "update")
					.getAnnotation(RequiredTargetAttr.class).value();
			BindingUtil.getInstance(BindingCase.SENSITIVE, validates).cloneEntity(Order.class, values);
			return "ok";
		} catch (BindingException e) {
			// Expects the cause to be a ValidateException; any other cause would throw
			// ClassCastException here.
			return e.getPropertyName() + " " + ((ValidateException) e.getCause()).getErrCode();
		}
	}

	@RequiredTargetAttr(@BeanValidate(Order.class))
	void all() {
	}

	@RequiredTargetAttr(@BeanValidate(value = Order.class, attrs = "update"))
	void update() {
	}

	@Test
	public void validationRulesRefuseBadValues() throws Exception {
		assertEquals("ok", check(map()));
		assertEquals("code ERROR_VALIDATE_LENGTH_OVER", check(map("code", "abcde")));
		assertEquals("count ERROR_VALIDATE_OVER", check(map("count", "0")));
		assertEquals("count ERROR_VALIDATE_OVER", check(map("count", "11")));
		assertEquals("kind ERROR_VALIDATE_NE", check(map("kind", "none")));
		assertEquals("kind ERROR_VALIDATE_IN", check(map("kind", "c")));
		try {
			BindingUtil.getInstance(BindingCase.SENSITIVE, BindingUtilTest.class.getDeclaredMethod("all")
					.getAnnotation(RequiredTargetAttr.class).value()).cloneEntity(Order.class, map("kind", "c", "day", "2026-12-17"));
			fail();
		} catch (BindingException e) {
			// Besides the code, this case checks the message text, which lists the allowed values
			// in their declared order.
			assertEquals("c must be one of [a, b, none].", e.getCause().getMessage());
		}
		assertEquals("code ERROR_VALIDATE_EMPTY", check(map("code", "")));
		assertEquals("day ERROR_VALIDATE_EMPTY", check(map("day", "17.12.2026")));
		assertEquals("mail ERROR_VALIDATE_PATTERN", check(map("mail", "nobody")));
		assertEquals("ok", check(map("mail", "me@here")));
		assertEquals("even ODD", check(map("even", "3")));
		assertEquals("ok", check(map("even", "4")));
		assertEquals("agree ERROR_VALIDATE_IN", check(map("agree", "false")));
		assertEquals("ok", check(map("agree", "true")));
	}

	@Test
	public void rulesApplyOnlyToTheListedAttributes() throws Exception {
		// Under "update", only the mail rule applies, so the too-long code passes while the bad
		// mail still fails.
		assertEquals("ok", check(map("code", "abcde"), "update"));
		assertEquals("mail ERROR_VALIDATE_PATTERN", check(map("mail", "nobody"), "update"));
	}
}
