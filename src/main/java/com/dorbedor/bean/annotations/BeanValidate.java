package com.dorbedor.bean.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * element bean class type validation
 * <p>Class&lt;?&gt; value() - bean class type
 * <p>String[] attrs() - attribute names
 */
@Documented
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BeanValidate {
  /**
   * Applies to annotation types only. The class has no default and must be given; attrs defaults
   * to none.
   */
  public abstract Class<?> value();
  
  public abstract String[] attrs() default {};
}
