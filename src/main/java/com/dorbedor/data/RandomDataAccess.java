package com.dorbedor.data;

/**
 * Random TabularData,Column Data Access Method
 */
public interface RandomDataAccess {
  public boolean next();

  public boolean prev();

  public boolean go(int to);

  /**
   * In DataList, first() and last() move the cursor without reading a row.
   */
  public void first();

  public void last();

  public void reset();
}
