package com.dorbedor.bean.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class field annotation
 * 
 * <li>String[] value() :
 * <pre>
 * public static final String pattern_name = Pattern.compile("\\p{Alpha}+", Pattern.CASE_INSENSITIVE).pattern();
 * public static final String pattern_num = Pattern.compile("\\d+").pattern();
 * &#064;Attribute({pattern_name, pattern_num}) items[].name;
 * </pre>
 * 
 * <li> min : <= 
 * 
 * <li> max : >=
 * <pre>
 * &#064Attribute(min=0) int no;
 * </pre>
 * 
 * <li> empty : Length equals 0  (collection|array|map|string)
 * <pre>
 * &#064;Attribute(empty=true) -- string empty validation check;
 * &#064;Attribute(empty=true) -- array empty validation comment size() == 0;
 * </pre>
 * 
 * <li> ne : Does not equal string extendable
 * <pre>
 * &#064;Attribute(ne="abcde") -- string not equals validate;
 * </pre>
 *  
 * <li> pattern : string regular expression
 * <pre>
 * &#064;Attribute(pattern="\\p{Alpha}+") -- String pattern validation check;
 * </pre>
 * 
 * <li> format : date format pattern
 * <pre>
 * &#064;Attribute(format="yyyy/MM/dd") -- attribute of date format  ex)  Date today;
 * </pre>
 * 
 * <li> in : String array object for VO value (string only) . for example:
 * <pre>
 * &#064;Attribute(in={"i20a", "i30a", "dbk7", "dbr2", "dbk3", "ood"})
 * String carType;
 * </pre>
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Attribute {
  /**
   * Only methods may carry this annotation; RUNTIME retention keeps it readable by reflection.
   */
  public abstract String[] value() default {};

  /**
   * The defaults are the extremes of long, so an unset bound never rejects a value.
   */
  public abstract long min() default Long.MIN_VALUE;

  public abstract long max() default Long.MAX_VALUE;

  public abstract boolean empty() default false;

  /**
   * Annotation members cannot default to null, so empty strings and arrays serve as the defaults
   * here.
   */
  public abstract String ne() default "";

  public abstract String pattern() default "";

  public abstract String format() default "";
  
  public abstract String[] in() default {};
}
