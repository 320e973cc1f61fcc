/*
 * Declares ten logging methods, five levels from debug to fatal. Each level takes any message
 * object, either alone or with a Throwable to report alongside it.
 */
package com.dorbedor.log;

/**
 * Logger 구현들이 따르는 인터페이스. start()/end()는 UnitTest에서 온다.
 */
public interface Logger extends UnitTest {
	public void debug(Object message);
	public void debug(Object message, Throwable t);
	public void info(Object message);
	public void info(Object message, Throwable t);
	public void warn(Object message);
	public void warn(Object message, Throwable t);
	public void error(Object message);
	public void error(Object message, Throwable t);
	public void fatal(Object message);
	public void fatal(Object message, Throwable t);
}
