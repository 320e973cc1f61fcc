/*
 * Converts a bound value to the setter's parameter type through ConvertUtil, passing the Attribute
 * annotation's format when the method has one, as for dates.
 */
package com.dorbedor.bean;

import com.dorbedor.bean.annotations.Attribute;

import java.lang.reflect.Method;
import java.util.Map;

public class DefaultBinding implements Binding {

	@Override
	public Object argument(Object t, Method method, Class<?> paramType, 
			String paramName, Object value, Map<String, ?> attributes) throws Exception {
		if(method.isAnnotationPresent(Attribute.class)) {
			return ConvertUtil.convert(value, paramType, method.getAnnotation(Attribute.class).format());
		}
		return ConvertUtil.convert(value, paramType);
	}

}
