package com.dorbedor.bean.annotations;

import com.dorbedor.bean.BeanInstance;
import com.dorbedor.bean.Binding;
import com.dorbedor.bean.DefaultBeanInstance;
import com.dorbedor.bean.DefaultBinding;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use a bean with com.dorbedor.bean.Binding and com.dorbedor.bean.BeanInstance interface
 * implement Class. VO -- Value Object outside interface.
 * <ul>
 * <li> bean annotation
 * <pre>
 * &#064;Bean
 * public class Vehicle {
 *  // --- attributes
 * }
 * </pre>
 * 
 * <li> own linking bean binding class
 * <pre>
 * &#064;Bean(XMLBinding.class)
 * public class Vehicle {
 *  // --- attributes
 * }
 * </pre>
 *
 * <li> bean instance creating class
 * <pre>
 * &#064;Bean(instance=FactoryBeanInstance.class)
 * public class Vehicle {
 *  // --- 
 * }
 * </pre>
 */
@Documented
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Bean {
  public Class<? extends Binding> value() default DefaultBinding.class;

  /**
   * Class used to create instances, DefaultBeanInstance when not given.
   */
  public Class<? extends BeanInstance> instance() default DefaultBeanInstance.class;
}
