package com.dorbedor.bean;

import com.dorbedor.log.LogFactory;
import com.dorbedor.log.Logger;
import com.dorbedor.util.ArrayUtil;
import com.dorbedor.util.ObjectUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Uses a fixed static DefaultConvert. A failed conversion returns null instead of throwing, except
 * for IO and SQL errors while reading a Clob.
 */
public class ConvertUtil implements ValidationMessages {
	private static Logger log = LogFactory.getLogger(ConvertUtil.class);
	private static Convert converter = new DefaultConvert();
	/**
	 * 转换对象
	 * @param value 对象
	 * @param targetType 目标类型
	 * @return 转换后的目标对象
	 * @throws IOException 出现IO异常时抛出
	 * @throws SQLException 出现SQL异常时抛出
	 */
	public static Object convert(Object value, Class<?> targetType) throws IOException, SQLException {
		return convert(value, targetType, null);
	}
	/**
	 * 转换对象
	 * @param value 对象
	 * @param targetType 目标类型
	 * @param fmt 转换格式
	 * @return 转换后的目标对象
	 * @throws IOException 出现IO异常时抛出
	 * @throws SQLException 出现SQL异常时抛出
	 */
	public static Object convert(Object value, Class<?> targetType, String fmt) throws IOException, SQLException {
		if(value == null || targetType == null) {
			return value;
		}
		// The Clob, or a Reader such as a TEXT column's when no Reader is asked for, is read fully
		// into a String in 2048-char chunks, and the reader is closed in finally. The String is
		// then converted like any other value.
		if(value instanceof Clob || (value instanceof Reader && !targetType.isInstance(value))) {
			BufferedReader read = null;
			try {
				char[] buff = new char[2048];
				StringBuilder sb = new StringBuilder();
				read = new BufferedReader(value instanceof Clob ? ((Clob) value).getCharacterStream() : (Reader) value);
				int n;
				while((n = read.read(buff, 0, 2048)) != -1) {
					sb.append(buff, 0, n);
				}
				value = sb.toString();
			} finally {
				if(read != null) {
					read.close();
				}
			}
		}
		Class<?> sourceType = value.getClass();
		//类型一样，无需转换
		if(targetType.isAssignableFrom(sourceType)) {
			return value;
		}
		if(targetType.isArray()) {
			Class<?> arrType = targetType.getComponentType();
			if(sourceType.isArray()) {
				int len = Array.getLength(value);
				Object rtv = Array.newInstance(arrType, len);
				for(int i = 0; i < len; i++) {
					//元素也要转换
					// An element that does not convert is left unset, 0 in a primitive array.
					Object element = convert(Array.get(value, i), arrType);
					if(element != null) Array.set(rtv, i, element);
				}
				return rtv;
			}
			if(Collection.class.isAssignableFrom(sourceType)) {
				int i = 0;
				Collection<?> col = (Collection<?>) value;
				Object rtv = Array.newInstance(arrType, col.size());
				for(Object v : col) {
					Object element = convert(v, arrType);
					if(element != null) Array.set(rtv, i, element);
					i++;
				}
				return rtv;
			}
			//单个值包装成长度为1的数组
			Object rtv = Array.newInstance(arrType, 1);
			Object element = convert(value, arrType);
			if(element != null) Array.set(rtv, 0, element);
			return rtv;
		}
		// For a scalar target, a one-element array is unwrapped and a longer one is passed to
		// ArrayUtil.join with a comma separator.
		if(sourceType.isArray()) {
			int len = Array.getLength(value);
			value = len == 1 ? Array.get(value, 0) : ArrayUtil.join(value, ",");
		}
		try {
			//基本数据类型转换
			if(targetType.isPrimitive()) {
				if(targetType == boolean.class) {
					return converter.toPrimitiveBoolean(value);
				}
				return converter.toPrimitiveNumber(value, targetType);
			}
			//数据类型转换
			if(targetType == Boolean.class) {
				return converter.toBoolean(value);
			} else if(targetType == BigInteger.class) {
				return converter.toBigInt(value);
			} else if(targetType == BigDecimal.class) {
				return converter.toBigDec(value);
			} else if(Number.class.isAssignableFrom(targetType)) {
				return converter.toNumber(value, targetType);
			} else if(Date.class.isAssignableFrom(targetType)) {
				Date d = !ObjectUtil.empty(fmt) ? converter.toDate(value, fmt) : converter.toDate(value);
				//短类型
				if(targetType == Date.class) {
					return d;
				} else {//长类型，如Timestamp
					// A Date subclass needs a public (long) constructor, as java.sql.Timestamp
					// has. Without one the exception is caught and null is returned.
					Constructor<?> c = targetType.getConstructor(long.class);
					return c.newInstance(d.getTime());
				}
			} else if(targetType == String.class) {
				if(value instanceof Date && !ObjectUtil.empty(fmt)) {
					return converter.toString((Date) value, fmt);
				}
				return converter.toString(value);
			}
		} catch(Exception e) {
			// Parse errors such as NumberFormatException end here as null, so a caller cannot tell
			// a failure from no value.
			log.debug(ValidationMessages.getMessage("DEBUG_CONVERT", value, targetType, e.getMessage()));
			return null;
		}
		//默认返回null
		return null;
	}
}
