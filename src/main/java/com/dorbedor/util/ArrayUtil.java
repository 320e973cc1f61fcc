package com.dorbedor.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public class ArrayUtil {

	/**
	 * The first element, or null for an empty collection.
	 */
	public static <T> T first(Collection<T> collection) {
		Iterator<T> it = collection.iterator();
		return it.hasNext() ? it.next() : null;
	}

	/**
	 * Joins the elements of any array, primitive ones too, with the separator.
	 */
	public static String join(Object array, String separator) {
		StringBuilder sb = new StringBuilder();
		int len = Array.getLength(array);
		for (int i = 0; i < len; i++) {
			if (i > 0)
				sb.append(separator);
			sb.append(Array.get(array, i));
		}
		return sb.toString();
	}

	/**
	 * Boxes a primitive array; an Object array comes back as it is.
	 */
	public static Object[] toObject(Object array) {
		if (array instanceof Object[])
			return (Object[]) array;
		int len = Array.getLength(array);
		Object[] result = new Object[len];
		for (int i = 0; i < len; i++) {
			result[i] = Array.get(array, i);
		}
		return result;
	}
}
