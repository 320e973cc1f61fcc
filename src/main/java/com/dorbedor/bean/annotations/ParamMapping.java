package com.dorbedor.bean.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * method param mapping parameter name when executing
 * <ul>
 * <li> Specified mapping parameter names `{name-number}` ex) `{var0}` <br>
 * example)
 * - `String[] names` <br>
 * - default mapping: `var0`
 * 
 * <pre>
 * &#064;ParamMapping("names") -> `{names}` of mapping parameter names
 * public List<Vendor> getVendors(String[] names) {
 *   return null;
 * }
 * </pre>
 * 
 * <li> Using annotation attributes, Mapping parameter are running <br>
 * 
 * <pre>
 * &#064;ParamMapping(value = { "name", "id", "tax" })
 * &#064;Query("insert into v (id,  name, tax) values (#id , #name, #tax)")
 * public void insert(@ObjectToBean(Vendor.class) Map value) ;
 * </pre>
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamMapping {
  /**
   * Has no default, so names must always be given. They replace default names such as var0 and
   * match the #name placeholders in the query example.
   */
  public abstract String[] value();
}
