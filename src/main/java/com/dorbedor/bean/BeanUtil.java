package com.dorbedor.bean;

import com.dorbedor.bean.annotations.Bean;
import com.dorbedor.util.ReflectUtil;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 性质相似的bean之间的属性复制（组合或继承），由于存在繁复的反射调用，性能不是最优的。
 *
 */
public class BeanUtil {
	
	static{
		// Runs once at class load, before any BeanUtil method can be used.
		BindingUtil.getNoneValidateInstance();
	}
	
	/**
	 * <p>Copy properties from the <code>source</code> bean to the <code>target</code> bean.
	 * @param target the target bean
	 * @param source the source bean
	 * @param overwrite true: set target's property with source's property where the source value is not null or 0, false: only set target properties whose value is null or 0.
	 * @throws Exception
	 */
	public static <S, T extends S> void mergep(T target, S source, boolean overwrite) throws Exception{
		if(target == null || source == null){
			return;
		}
		// Introspects the source's nearest class that the target also is, so a sibling subclass's
		// own properties are left out.
		Class<?> type = source.getClass();
		while(!type.isInstance(target)) type = type.getSuperclass();
		copyProperties(target, source, type,overwrite);
	}
	
	/**
	 * 从目标bean（子类）至原bean（超类）的属性复制。
	 * @param target
	 * @param supersource
	 * @param overwrite
	 * @throws Exception
	 */
	public static <S, T extends S> void mergec(S target, T supersource, boolean overwrite) throws Exception {
		if(target == null || supersource == null){
			return;
		}
		// Introspects the target's runtime class, so only properties declared there are copied.
		copyProperties(target, supersource, target.getClass(), overwrite);
	}
	
	private static void copyProperties(Object target, Object source, Class<?> type, boolean overwrite) throws Exception {
		BeanInfo beanInfo = Introspector.getBeanInfo(type);
		 PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
		for(PropertyDescriptor property : propertyDescriptors){
			// Skips read-only or write-only properties, including the getClass-based "class"
			// property.
			if(property.getWriteMethod()==null || property.getReadMethod()==null){
				continue;
			}
			if(overwrite){
				// overwrite target
				Object value = property.getReadMethod().invoke(source);
				if(value != null){
					if(ReflectUtil.isNumberType(value) ){
						// Zero is never copied: a source value of 0 leaves a target value of 5,
						// while 3 replaces it. False and '\0' count as zero.
						if(!zero(value)){
							property.getWriteMethod().invoke(target, value);
						}
					}else{
						property.getWriteMethod().invoke(target, value);
					}
				}
			}else{
				// only modify target's null or 0 value properties.
				Object value = property.getReadMethod().invoke(target);
				if(value == null){
					value = property.getReadMethod().invoke(source);
					if(value != null){
						property.getWriteMethod().invoke(target, value);
					}
				}else if(ReflectUtil.isNumberType(value) 
						&& zero(value)){
					// A zero target number is replaced even if the source value is null or also
					// zero.
					value = property.getReadMethod().invoke(source);
					property.getWriteMethod().invoke(target, value);
				}
			}
		}
	}

	/**
	 * isNumberType also passes Boolean and Character, whose unset values are false and '\0'.
	 */
	private static boolean zero(Object value){
		if(value instanceof Boolean){
			return !((Boolean)value);
		}
		if(value instanceof Character){
			return ((Character)value) == 0;
		}
		return ((Number)value).doubleValue() == 0;
	}

	@SuppressWarnings("unchecked")
	public static <T> T clone(T bean) throws Exception {
		if(bean == null){
			return null;
		}
		// Built through newInstance, so @Bean factories apply; overwrite true sets every non-null,
		// non-zero value of the original over the constructor's defaults.
		T copy = (T) newInstance(bean.getClass());
		mergep(copy, bean,true);
		return copy;
	}

	/**
	 * 把bean属性转为map
	 * @param bean
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> data(Object bean) throws Exception {
		if(bean == null){
			return null;
		}else if(bean instanceof Map){
			// A Map is returned as it is, not copied.
			return (Map<String, Object>)bean;
		}
		Method[] methods = ReflectUtil.getMethods(bean.getClass());
		Map<String, Object> ret = new HashMap<String, Object>();
		for(Method m : methods){
			// Only public methods that PropertyUtil accepts as getters become entries, keyed by
			// property name.
			if((m.getModifiers() & Modifier.PUBLIC) ==0
					|| !PropertyUtil.isGetter(m)){
				continue;
			}
			// Lets public getters declared in non-public classes be invoked.
			m.setAccessible(true);
			ret.put(PropertyUtil.getPropertyName(m), m.invoke(bean));
		}
		return ret;
	}
	
	
	public static String dump(Object obj) {
		if(obj == null){
			return null;
		}
		try {
			if(obj instanceof Collection<?>){
				StringBuilder sb = new StringBuilder(obj.toString()).append("=[\n");
				for(Object o: ((Collection<?>) obj)){
					sb.append("\t").append(dump(o)).append(",\n");
				}
				sb.append("]\n");
				return sb.toString();
			}else if(obj instanceof Map){
				return obj.toString();
			}else{
				return data(obj).toString();
			}
		} catch (Exception ex) {
			// Any reflection failure yields null instead of being thrown.
			return null;
		}
		
	}
	
	/**
	 * create instance of bean
	 * @return bean
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	@SuppressWarnings("unchecked")
	public static <T> T newInstance(Class<T> cls) throws InstantiationException, IllegalAccessException{
		if(cls.isAnnotationPresent(Bean.class)){
			// Each call creates a new instance of the class's declared BeanInstance factory.
			return ((BeanInstance)(cls.getAnnotation(Bean.class).instance().newInstance())).newInstance(cls);
		}else{
			// Otherwise the class needs an accessible no-argument constructor.
			return cls.newInstance();
		}
	}
	
	
	public static boolean isBean(Object obj) {
		if(obj != null && isBean(obj.getClass())){
			return true;
		}
		return false;
	}
	
	public static boolean isBean(Class<?> cls) {
		if(cls != null && cls.isAnnotationPresent(Bean.class)){
			return true;
		}
		return false;
	}
	
}
