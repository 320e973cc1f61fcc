package com.dorbedor.bean.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * element convert object to bean instance class
 * <ul>
 * <li> Class return when controller mapping use object to bean annotation
 * 
 * <pre>
 * &#064;ObjectToBean(Product.class)
 * @XmlRootElement(name="products")
 * public List<Product> getProducts(Max m) {
 *   return null;
 * }
 * </pre>
 * 
 * <li> Parameter convert when runtime execute use object to bean annotation, jrun, jboss, wls , 
 * <p>Arguments type java.lang.Object Class type execute run-time class is javascript or bean instance possible
 * 
 * <pre>
 * &#064;Map
 * public class Sample {
 *   public List&lt;Max&gt; getMaxs(&#064;ObjectToBean(Max.class) map) {
 *     return null;
 *   }
 *   
 *   public static void main(String[] args) {
 *     BeanProxy proxy = BeanProxy.proxy();
 *     
 *     Map&lt;String, Object&gt; args = new HashMap&lt;String, Object&gt;();
 *     args.put("no", 99999);
 *     args.put("rate", 98.999);
 *     args.put("comment", "Num Comment");
 *     
 *     List&lt;Max&gt; m = proxy.invokeObject(this, "getMaxs", new Object[]{args});
 *   }
 * }
 * </pre>
 * </ul>
 */
@Documented
@Target({ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectToBean {
  // Required bean class. The annotation can go on a method, for its returned object, or on a
  // parameter, for a converted argument; RUNTIME retention keeps it visible.
  public abstract Class<?> value();
}
