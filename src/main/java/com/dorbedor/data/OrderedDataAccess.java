/*
 * Forward-only row access: next() advances to a row and getRow() returns it as a map.
 */
package com.dorbedor.data;

import java.util.Map;

public interface OrderedDataAccess {
  public boolean next();
  public Map<Object, Object> getRow();
}
