/*
 * Hands out stop watches per thread. Each thread holds its own map from a class key to a watch,
 * created on first request for that key and reused until closeSession drops that thread's whole
 * map. getFactory lazily creates one shared instance.
 */
package com.dorbedor.jsp;

import com.dorbedor.factory.SessionFactory;
import com.dorbedor.log.StopWatch;

import java.util.HashMap;
import java.util.Map;

/**
 * StopWatchSessionFactory
 * 
 */
public class StopWatchSessionFactory implements SessionFactory<StopWatch> {

	private ThreadLocal<Map<Class<?>, StopWatch>> sessions = new ThreadLocal<Map<Class<?>, StopWatch>>() {
		@SuppressWarnings("unchecked")
		@Override
		protected final Map<Class<?>, StopWatch> initialValue() {
			return new HashMap();
		}
	};

	private static StopWatchSessionFactory instance = null;

	public static synchronized StopWatchSessionFactory getFactory() {
		if (instance == null) {
			instance = new StopWatchSessionFactory();
		}
		return instance;
	}

	@Override
	public void closeSession() {
		this.sessions.remove();
	}

	@Override
	public StopWatch openSession() {
		Map<Class<?>, StopWatch> map = sessions.get();
		// The no-argument form keys on StopWatch.class, so it returns the same watch as
		// openSession(StopWatch.class).
		if (map.containsKey(StopWatch.class)) {
			return map.get(StopWatch.class);
		} else {
			StopWatch watch = new StopWatch();
			map.put(StopWatch.class, watch);
			return watch;
		}
	}

	@Override
	public StopWatch openSession(Class<?> key) {
		Map<Class<?>, StopWatch> map = sessions.get();
		if (map.containsKey(key)) {
			return map.get(key);
		} else {
			StopWatch watch = new StopWatch();
			map.put(key, watch);
			return watch;
		}
	}
}
