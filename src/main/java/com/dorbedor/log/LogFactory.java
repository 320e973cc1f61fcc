/*
 * Creates one Logger per class or per name and caches it, building the implementation named by the
 * logger_classname setting through its Class or String constructor. Both lookups share one map,
 * keyed by the Class object or by the String. If the configured class cannot be loaded or
 * constructed, a LoggerConsole is cached instead and reports the failure.
 */
package com.dorbedor.log;

import com.dorbedor.conf.Configuration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * log 객체 생성을 위한 클래스이다.
 * logger_classname 설정에 따라 생성
 */
public class LogFactory {
	private static Map<Object, Logger> map =
			new ConcurrentHashMap<Object, Logger>();
	
	public static Logger getLogger(Class<?> cls) {
		if (map.containsKey(cls))
			return map.get(cls);
		else
			try {
				Class<? extends Logger> loggerClass = 
						Class.forName(Configuration.configure().logger_classname).asSubclass(Logger.class);
				// The configured class needs a constructor that takes a Class, as LoggerConsole
				// has.
				Logger logObj = loggerClass.getDeclaredConstructor(Class.class)
						.newInstance(cls);
				
				map.put(cls, logObj);

				return logObj;
			} catch (Exception e) {
				// The fallback is cached as well, so this key is not retried against the
				// configured class.
				Logger logObj = new LoggerConsole(cls);
				map.put(cls, logObj);
				// The null message prints as "null" after the line prefix, followed by the stack
				// trace.
				logObj.error(null, e);
				
				return logObj;
			}
	}

	public static Logger getLogger(String clsname) {
		if (map.containsKey(clsname))
			return map.get(clsname);
		else
			try {
				Class<? extends Logger> loggerClass = 
						Class.forName(Configuration.configure().logger_classname).asSubclass(Logger.class);
				Logger logObj = loggerClass.getDeclaredConstructor(String.class)
						.newInstance(clsname);
				
				map.put(clsname, logObj);

				return logObj;
			} catch (Exception e) {
				Logger logObj = new LoggerConsole(clsname);
				map.put(clsname, logObj);
				logObj.error(null, e);
				
				return logObj;
			}
	}
	
	/**
	 * Keyed by Logger.class, so every caller of the no-argument form shares one logger.
	 */
	public static Logger getLogger() {
		return LogFactory.getLogger(Logger.class);
	}
}
