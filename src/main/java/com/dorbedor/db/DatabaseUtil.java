package com.dorbedor.db;

import com.dorbedor.util.ReflectUtil;

import java.lang.reflect.Array;
import java.util.StringTokenizer;

/**
 * utilities methods to maintain the database
 **/
public class DatabaseUtil {
  /**
   * get the sql to execute with the given array of parameters
   * 
   * @param sql
   *          the raw sql which contains some "?"
   * @param args
   *          the array of parameters
   * 
   * @return the query of changing the "?" with the parameter of the given array
   **/
  public static String getBindingResultQuery(String sql, Object[] args) {
    StringTokenizer st = new StringTokenizer(sql, "'?#", true);
    StringBuilder sb = new StringBuilder();
    boolean singleQuote = false;
    int index = 0;
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      if (token.equals("'")) {
        singleQuote = !singleQuote;
        sb.append(token);
      } else if (singleQuote) {
        sb.append(token);
      } else if (token.equals("?")) {
        Object value = args[index++];
        if (value == null) {
          sb.append("NULL");
        } else {
          if (ReflectUtil.isNumberType(value)) {
            sb.append(value);
          } else if (value.getClass().isArray()) {
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
              Object element = Array.get(value, i);
              if (element == null) {
                sb.append("NULL");
              } else {
                if (ReflectUtil.isNumberType(element)) {
                  sb.append(element);
                } else {
                  sb.append("'").append(element).append("'");
                }
              }
              if(i != length - 1) {
                sb.append(",");
              }
            }
          } else {
            sb.append("'").append(value).append("'");
          }
        }
      } else if (token.equals("#")) {
        Object value = args[index++];
        sb.append(value == null ? "" : value);
      } else {
        sb.append(token);
      }
    }
    return sb.toString();
  }
}
