/*
 * Holds the outcome of a statement execution: an update count and named values, which
 * Procedure.executeUpdate fills with OUT parameter results. Typed getters read a value by name and
 * convert it. They return null for object types and 0 for primitives when the name is absent or
 * its value is null.
 */
package com.dorbedor.db;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.util.HashMap;
import java.util.Map;

public class ExecutionResult {
	private int updateCount = 0;
	private Map<String, Object> values = new HashMap<>();

	/**
	 * Package-private, so only this package can store values; a repeated name replaces the earlier
	 * value.
	 */
	final void setObject(String name, Object object) {
		values.put(name, object);
	}
	/**
	 * @return the updateCount
	 */
	public int getUpdateCount() {
		return updateCount;
	}
	/**
	 * @param updateCount the updateCount to set
	 */
	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}
	
	/**
	 * Absent names and stored nulls both come back as null.
	 */
	public Object getObject(String name) {
		if(values != null && values.containsKey(name)) {
			return values.get(name);
		}
		return null;
	}
	
	public Clob getClob(String name) {
		Object value = getObject(name);
		if (value == null) {
			return null;
		}
		// Casts without conversion, so a value of another type raises ClassCastException.
		return (Clob) value;
	}
	
	public Blob getBlob(String name) {
		Object value = getObject(name);
		if (value == null) {
			return null;
		}
		return (Blob) value;
	}

	public String getString(String name) {
		Object value = getObject(name);
		if (value == null) {
			return null;
		}
		if (value instanceof String) {
			return (String) value;
		}
		// Byte arrays are decoded with the platform default charset.
		if (value instanceof byte[]) {
			return new String((byte[]) value);
		}
		return value.toString();
	}

	public BigDecimal getBigDecimal(String name) {
		Object value = getObject(name);
		if (value == null) {
			return null;
		}
		if (value instanceof Double) {
			// new BigDecimal(double) keeps the exact binary value, so 0.1 yields
			// 0.1000000000000000055511151231257827021181583404541015625; floats are widened to
			// double first.
			return new BigDecimal(((Double) value).doubleValue());
		} else if (value instanceof Float) {
			return new BigDecimal(((Float) value).doubleValue());
		} else if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		} else if (value instanceof Number) {
			// Other Number types go through longValue and get scale 0, so Integer 42 becomes 42.
			return BigDecimal.valueOf(((Number) value).longValue());
		} else if (value instanceof String) {
			// Strings must hold a decimal literal, or NumberFormatException is thrown.
			return new BigDecimal((String) value);
		}
		return new BigDecimal(value.toString());
	}

	/**
	 * Narrows the long from getLong, keeping its low 32 bits.
	 */
	public int getInt(String name) {
		return (int) getLong(name);
	}

	public long getLong(String name) {
		Object value = getObject(name);
		if (value == null) {
			return 0;
		}
		if (value instanceof Long) {
			return ((Long) value).longValue();
		} else if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		// Non-numbers are parsed from toString, so "12" gives 12 and non-numeric text throws
		// NumberFormatException.
		return Long.parseLong(value.toString());
	}

	public float getFloat(String name) {
		return (float) getDouble(name);
	}

	public double getDouble(String name) {
		Object value = getObject(name);
		if (value == null) {
			return 0;
		}
		if (value instanceof Double) {
			return ((Double) value).doubleValue();
		} else if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		return Double.parseDouble(value.toString());
	}

}
