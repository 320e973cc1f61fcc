/*
 * Times the span between start and stop with System.nanoTime; the getters read only the last
 * recorded pair.
 */
package com.dorbedor.log;

public class StopWatch {
	private long startTime = 0;
	private long stopTime = 0;

	public void start() { startTime = System.nanoTime(); }
	public void stop() { stopTime = System.nanoTime(); }

	public double getElapsedMillis() { return (stopTime - startTime) / 1E06;  }
	public double getElapsedSecond() { return (stopTime - startTime) / 1E09; }
}
