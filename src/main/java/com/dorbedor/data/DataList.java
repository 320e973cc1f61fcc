/*
 * Abstract list of rows, each a map from column name to value, read through a cursor. next() reads
 * the row at the cursor and then advances it. prev() steps back and reads. go, first, last and
 * reset only move the cursor, except that go also calls next(). The current-row getters need a
 * prior next() or prev(), tracked by nextable, then read from currentRow and convert the value.
 * getRow(int) reads any row directly.
 */
package com.dorbedor.data;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("serial")
public abstract class DataList extends ArrayList<Map<String, Object>> implements RandomDataAccess {
  /**
   * Set by next() and prev() and cleared by reset(); while false, the current-row getters throw
   * IllegalStateException.
   */
  protected boolean nextable = false;
  /**
   * Index of the row the next call to next() will read, so after next() it points one past
   * currentRow.
   */
  private int cursor = 0;
  private Map<String, Object> currentRow = null;

  @Override
  public boolean next() {
    nextable = true;
    // Past the end, currentRow becomes null and next() returns false, so a while (next()) loop
    // stops after the last row; the cursor stays at size().
    if (cursor < size()) {
      currentRow = get(cursor++);
      return true;
    }

    // Assigns null and then compares it, so this branch always returns false.
    return (currentRow = null) != null;
  }

  @Override
  public boolean prev() {
    nextable = true;
    // The cursor is decremented before the read. Example: after next() read row 2 the cursor is 3,
    // so prev() moves it to 2 and reads row 2 again, and the following prev() reads row 1.
    // Reaching 0 reads nothing.
    if ((--cursor) > 0) {
      currentRow = get(cursor);
      return true;
    }

    // The cursor stays at 0, so the next next() reads row 0.
    cursor = 0;
    return (currentRow = null) != null;
  }

  @Override
  public boolean go(int to) {
    // Example: go(2) sets the cursor to 2, and next() reads row 2 and leaves the cursor at 3.
    this.cursor = to;
    return next();
  }

  @Override
  public void reset() {
    // Clearing nextable makes the getters throw until the cursor is moved again.
    nextable = false;
    first();
  }

  @Override
  public void first() {
    this.cursor = 0;
  }

  @Override
  public void last() {
    // Sets the cursor so that the following next() reads the final row.
    this.cursor = this.size() - 1;
  }

  public Map<String, Object> getRow() {
    if (!nextable) throw new IllegalStateException("next(), prev() method call ? ");
    return currentRow;
  }

  public Map<String, Object> getRow(int rownum) {
    // Only the upper bound is checked; a negative rownum reaches get and throws
    // IndexOutOfBoundsException.
    if (rownum < size()) {
      return get(rownum);
    }

    return null;
  }

  public int getColSize() {
    return currentRow.size();
  }

  public Object getObject(String targetName) {
    if (!nextable) throw new IllegalStateException("next(), prev() method call ? ");
    // Returns null both for a missing column and for a column whose value is null.
    return (currentRow != null && currentRow.containsKey(targetName)) ? currentRow.get(targetName) : null;
  }

  /**
   * Reads by position in the row, counting from 1 as JDBC does.
   */
  public Object getObject(int columnnum) {
    if (!nextable) throw new IllegalStateException("next(), prev() method call ? ");
    // Position follows the map's values() iteration order. Example: columnnum 2 reads index 1 of
    // that list, and 0 or anything above the column count gives null.
    return (currentRow != null && columnnum > 0 && columnnum <= currentRow.size()) ? new ArrayList<Object>(currentRow.values()).get(columnnum - 1) : null;
  }

  public String getString(String targetName) {
    Object targetObj = getObject(targetName);
    // A byte[] value is decoded with the platform default charset; any other non-String value uses
    // toString().
    return targetObj == null ? null : targetObj instanceof String ? (String) targetObj
        : targetObj instanceof byte[] ? new String((byte[]) targetObj) : targetObj.toString();
  }

  public String getString(int columnnum) {
    Object targetObj = getObject(columnnum);
    return targetObj == null ? null : targetObj instanceof String ? (String) targetObj
        : targetObj instanceof byte[] ? new String((byte[]) targetObj) : targetObj.toString();
  }

  public BigDecimal getBigDecimal(String targetName) {
    Object targetObj = getObject(targetName);
    // Double and Float go through new BigDecimal(double), so 0.1d becomes its exact binary
    // expansion rather than 0.1. Other Number types are cut to long first, and text must parse as
    // a decimal or NumberFormatException is thrown.
    return targetObj == null ? null
        : targetObj instanceof Double ? new BigDecimal(((Double) targetObj).doubleValue())
            : targetObj instanceof Float ? new BigDecimal(((Float) targetObj).doubleValue())
                : targetObj instanceof BigDecimal ? (BigDecimal) targetObj
                    : targetObj instanceof Number ? BigDecimal.valueOf(((Number) targetObj).longValue())
                        : targetObj instanceof String ? new BigDecimal((String) targetObj) : new BigDecimal(
                            targetObj.toString());
  }

  public BigDecimal getBigDecimal(int columnnum) {
    Object targetObj = getObject(columnnum);
    return targetObj == null ? null
        : targetObj instanceof Double ? new BigDecimal(((Double) targetObj).doubleValue())
            : targetObj instanceof Float ? new BigDecimal(((Float) targetObj).doubleValue())
                : targetObj instanceof BigDecimal ? (BigDecimal) targetObj
                    : targetObj instanceof Number ? BigDecimal.valueOf(((Number) targetObj).longValue())
                        : targetObj instanceof String ? new BigDecimal((String) targetObj) : new BigDecimal(
                            targetObj.toString());
  }

  public int getInt(String targetName) {
    // The narrowing cast keeps only the low 32 bits: 4294967297L becomes 1.
    return (int) getLong(targetName);
  }

  public int getInt(int columnnum) {
    return (int) getLong(columnnum);
  }

  public long getLong(String targetName) {
    Object targetObj = getObject(targetName);
    // Null gives 0, so an absent value and a zero look the same. A Number is truncated (2.9 gives
    // 2), and other values are parsed, so the text "2.9" throws NumberFormatException.
    return targetObj == null ? 0L : targetObj instanceof Long ? ((Long) targetObj).longValue()
        : targetObj instanceof Number ? ((Number) targetObj).longValue() : Long.parseLong(targetObj.toString());
  }

  public long getLong(int columnnum) {
    Object targetObj = getObject(columnnum);
    return targetObj == null ? 0L : targetObj instanceof Long ? ((Long) targetObj).longValue()
        : targetObj instanceof Number ? ((Number) targetObj).longValue() : Long.parseLong(targetObj.toString());
  }

  public float getFloat(String targetName) {
    // The cast to float can drop precision from the double value.
    return (float) getDouble(targetName);
  }

  public float getFloat(int columnnum) {
    return (float) getDouble(columnnum);
  }

  public double getDouble(String targetName) {
    Object targetObj = getObject(targetName);
    // Null gives 0.0. A Number is widened with doubleValue(), and other values are parsed with
    // Double.parseDouble.
    return targetObj == null ? 0.0d : targetObj instanceof Double ? ((Double) targetObj).doubleValue()
        : targetObj instanceof Number ? ((Number) targetObj).doubleValue() : Double.parseDouble(targetObj.toString());
  }

  public double getDouble(int columnnum) {
    Object targetObj = getObject(columnnum);
    return targetObj == null ? 0.0d : targetObj instanceof Double ? ((Double) targetObj).doubleValue()
        : targetObj instanceof Number ? ((Number) targetObj).doubleValue() : Double.parseDouble(targetObj.toString());
  }
}
