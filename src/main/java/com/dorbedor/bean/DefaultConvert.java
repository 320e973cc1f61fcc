/*
 * Supplies the conversions ConvertUtil uses: numbers are narrowed or parsed from text by the
 * wrapper's parse method, booleans come from a small set of words, and big numbers and strings
 * come from toString. Dates are parsed through StringUtil and formatted through DateUtil.
 */
package com.dorbedor.bean;

import com.dorbedor.util.DateUtil;
import com.dorbedor.util.ReflectUtil;
import com.dorbedor.util.StringUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Date;

public class DefaultConvert implements Convert {

	@Override
	public BigDecimal toBigDec(Object obj) {
		return new BigDecimal(obj.toString());
	}

	@Override
	public BigInteger toBigInt(Object obj) {
		return new BigInteger(obj.toString());
	}

	@Override
	public Boolean toBoolean(Object obj) {
		// The value goes through its string form, so a Boolean true input converts as "true".
		return new Boolean(toPrimitiveBoolean(obj.toString()));
	}

	@Override
	public Date toDate(Object value, String fmt) throws ParseException {
		return StringUtil.toDate(value.toString(), fmt);
	}

	@Override
	public Date toDate(Object value) throws ParseException {
		return StringUtil.toDate(value.toString());
	}

	@Override
	public Number toNumber(Object value, Class<?> numType) {
		// A Number is narrowed as for the matching primitive, so 3.0 gives Integer 3.
		if(value instanceof Number) {
			return (Number) toPrimitiveNumber(value, ReflectUtil.getPrimitiveType(numType));
		}
		// Text is parsed by the wrapper's parse method, so "12" gives 12, while "1.5" for Integer
		// throws NumberFormatException.
		if(numType == Integer.class) {
			return Integer.parseInt(value.toString());
		} else if(numType == Long.class) {
			return Long.parseLong(value.toString());
		} else if(numType == Short.class) {
			return Short.parseShort(value.toString());
		} else if(numType == Double.class) {
			return Double.parseDouble(value.toString());
		} else if(numType == Float.class) {
			return Float.parseFloat(value.toString());
		} else if(numType == Byte.class) {
			return Byte.parseByte(value.toString());
		} else {
			// Number types not listed, such as AtomicLong, give null.
			return null;
		}
	}

	@Override
	public boolean toPrimitiveBoolean(Object obj) {
		if(obj == null) {
			return false;
		}
		String value = obj.toString();
		// Only true, yes, y and on, in any case, mean true; every other text, including 1, gives
		// false.
		if(value != null && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || 
				value.equalsIgnoreCase("y") || value.equalsIgnoreCase("on"))) {
			return true;
		}
		return false;
	}

	@Override
	public Object toPrimitiveNumber(Object value, Class<?> numType) {
		if(value instanceof Number) {
			Number nv = (Number) value;
			if(numType == int.class) {
				// Narrowing follows Java's primitive conversions, so 300 as byte gives 44 and 3.9
				// as int gives 3.
				return nv.intValue();
			} else if(numType == long.class) {
				return nv.longValue();
			} else if(numType == short.class) {
				return nv.shortValue();
			} else if(numType == double.class) {
				return nv.doubleValue();
			} else if(numType == float.class) {
				return nv.floatValue();
			} else if(numType == byte.class) {
				return nv.byteValue();
			} 
		} else {
			// Non-numbers are parsed from their string form, so " 5" or "5.0" makes parseInt
			// throw.
			String strVal = value.toString();
			if(numType == int.class) {
				return Integer.parseInt(strVal);
			} else if(numType == long.class) {
				return Long.parseLong(strVal);
			} else if(numType == short.class) {
				return Short.parseShort(strVal);
			} else if(numType == double.class) {
				return Double.parseDouble(strVal);
			} else if(numType == float.class) {
				return Float.parseFloat(strVal);
			} else if(numType == byte.class) {
				return Byte.parseByte(strVal);
			} 
		}
		// Any numType other than the six listed primitives yields null.
		return null;
	}

	@Override
	public String toString(Date d, String fmt) {
		return DateUtil.toFormat(d, fmt);
	}

	@Override
	public String toString(Object obj) {
		return obj.toString();
	}

}
