/*
 * Creates bean instances through Class.newInstance, needing an accessible no-argument constructor.
 */
package com.dorbedor.bean;

public class DefaultBeanInstance implements BeanInstance {

	@Override
	public <T> T newInstance(Class<T> c) throws InstantiationException, IllegalAccessException {
		return c.newInstance();
	}
}
