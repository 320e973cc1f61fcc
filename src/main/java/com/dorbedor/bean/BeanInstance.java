/*
 * Factory that BeanUtil.newInstance calls for classes annotated with Bean.
 */
package com.dorbedor.bean;

public interface BeanInstance {
	
	<T> T newInstance(Class<T> type) throws InstantiationException, IllegalAccessException;
}
