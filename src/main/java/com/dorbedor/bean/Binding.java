package com.dorbedor.bean;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * bean의 필드값을 설정/획득시에 interception 역할 제공
 *
 */
public interface Binding {
	/**
	 * Called with the property method, its type and name, and the source data map.
	 */
	Object argument(Object bean, Method property, Class<?> type, String name,
			Object i, Map<String, ?> data) throws Exception;
}
