/*
 * Looks up classpath resources through the current thread's context class loader, returning null
 * when the thread has no loader or the resource is not found.
 */
package com.dorbedor.util;

import java.io.InputStream;
import java.net.URL;

/**
 *
 * 以ClassLoader的方式读取资源文件的类
 */
public class ResourceLoaderUtil {
	//Context Classloader
	
	public static URL getResource(String name) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return (loader != null) ? loader.getResource(name) : null;
	}

	public static InputStream getResourceAsStream(String name) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return (loader != null) ? loader.getResourceAsStream(name) : null;
	}

}
