package com.dorbedor.factory;

/**
 * Hands out per-session objects, by default or per key, and drops them on close.
 */
public interface SessionFactory<T> {
	public T openSession();
	public T openSession(Class<?> key);
	public void closeSession();
}
