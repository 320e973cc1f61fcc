/*
 * Thin static entry point that hands object creation entirely to ServiceFactory.getService.
 */
package com.dorbedor.factory;

public class InstanceFactory {

	public static final <T> T getInstance(Class<? extends T> clazz) throws Exception{
		return ServiceFactory.getService(clazz);
	}

}
