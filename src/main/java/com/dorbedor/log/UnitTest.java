/*
 * Declares a start and end pair of calls, with no arguments or result.
 */
package com.dorbedor.log;

public interface UnitTest {
	public void start();
	public void end();
}
