/*
 * Checks LogFactory's console logger in three cases. A logger fetched by class is cached and
 * prints level, nesting indent and caller location. A logger fetched by name prints without
 * location. An unloadable configured class falls back to the console logger and reports the cause
 * on standard error.
 */
package com.dorbedor.log;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorbedor.conf.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LogFactoryTest {

	/**
	 * Runs the action with System.out sent to a memory buffer, then returns what it printed;
	 * finally restores the old stream even when the action throws, so later tests print normally.
	 */
	private String captureOut(Runnable action) {
		PrintStream old = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			action.run();
		} finally {
			System.setOut(old);
		}
		return buffer.toString();
	}

	@Test
	public void consoleLoggerByClassShowsLevelIndentAndLocation() {
		final Logger log = LogFactory.getLogger(LogFactoryTest.class);
		assertTrue(log instanceof LoggerConsole);
		// Asking again for the same class must give the very same instance.
		assertSame(log, LogFactory.getLogger(LogFactoryTest.class));
		String out = captureOut(new Runnable() {
			public void run() {
				// Two nested starts indent the inner line; the check accepts a short or a fully
				// qualified class name as location.
				log.start();
				log.start();
				log.info("inner");
				log.end();
				log.end();
			}
		});
		assertTrue(out, out.contains(" INFO  :     LogFactoryTest") || out.contains(" INFO  :     com.dorbedor.log.LogFactoryTest"));
		assertTrue(out, out.trim().endsWith("inner"));
	}

	@Test
	public void loggerByNameHasNoLocation() {
		final Logger log = LogFactory.getLogger("by.name");
		assertTrue(log instanceof LoggerConsole);
		String out = captureOut(new Runnable() {
			public void run() {
				log.warn("plain");
			}
		});
		assertTrue(out, out.contains(" WARN  : plain"));
	}

	@Test
	public void unmakeableLoggerFallsBackToConsoleAndReportsWhy() {
		// The configured class name is shared global state, so it is saved here and put back in
		// finally.
		String configured = Configuration.configure().logger_classname;
		Configuration.configure().logger_classname = "com.dorbedor.log.NoSuchLogger";
		PrintStream oldErr = System.err;
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		System.setErr(new PrintStream(err, true));
		try {
			assertTrue(LogFactory.getLogger(Runnable.class) instanceof LoggerConsole);
		} finally {
			System.setErr(oldErr);
			Configuration.configure().logger_classname = configured;
		}
		assertTrue(err.toString().contains("ClassNotFoundException: com.dorbedor.log.NoSuchLogger"));
	}
}
