/*
 * Null-and-emptiness helpers: empty decides whether one value counts as empty, the varargs checks
 * and nvl build on it, and assign looks only for null.
 */
package com.dorbedor.util;

import java.lang.reflect.Array;
import java.util.Collection;

public class ObjectUtil {

	/**
	 * 判断一个对象是否为空对象判断条件(是空对象 object==null || object.equals("") || ( object
	 * instanceof Collection && ((Collection<?>)object).size()==0)
	 * 
	 * @param obj
	 * @return
	 */
	public static boolean empty(Object obj) {
		// Counts as empty: null, anything equal to "", a Collection of size 0, a zero-length
		// array, or an Emptier whose empty() is true; an empty Map is none of these.
		if (obj == null || obj.equals("") || (obj instanceof Collection<?> && ((Collection<?>) obj).size() == 0)
				|| (obj.getClass().isArray() && Array.getLength(obj) == 0) || (obj instanceof Emptier && ((Emptier) obj).empty()))
			return true;
		return false;
	}

	/**
	 * 判断多个对象是否全都为空对象判断条件(是空对象 object==null || object.equals("") || ( object
	 * instanceof Collection && ((Collection<?>)object).size()==0)
	 * 
	 * @param values
	 * @return
	 */
	public static boolean emptyAll(Object... values) {
		// No arguments, or a null array, give true before the loop runs.
		if (empty(values))
			return true;
		int counter = 0;
		for (Object object : values) {
			if (empty(object))
				counter++;
		}
		// E.g. emptyAll(null, "", "x") counts 2 of 3 and returns false.
		return values.length == counter;
	}

	/**
	 * 是否至少有一个为空
	 * 
	 * @param values
	 * @return
	 */
	public static boolean atLeastEmpty(Object... values) {
		// With no arguments at all this also returns true.
		if (empty(values))
			return true;
		for (Object object : values) {
			if (empty(object))
				return true;
		}
		return false;
	}

	/**
	 * 从左向右开始,取第一个不为null的对象返回
	 * 
	 * @param values
	 * @return
	 */
	public static <T> T assign(T... values) {
		// Only null is skipped, so assign("", "a") returns "", whereas nvl("", "a") returns "a".
		for (Object object : values) {
			if (object != null)
				return (T) object;
		}
		return null;
	}

	public static <T> T nvl(T t,T dft) {
		if(empty(t)){
			return dft;
		}
		return t;
	}
}
