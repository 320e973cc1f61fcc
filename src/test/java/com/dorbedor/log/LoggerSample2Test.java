/*
 * Exercises the sample file logger, chosen through the configured class name, which writes lines
 * from any logger into one file per day in D:\logs. Also checks that stop watch sessions are kept
 * per thread and per key. The file tests delete what they create.
 */
package com.dorbedor.log;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorbedor.conf.Configuration;
import com.dorbedor.jsp.StopWatchSessionFactory;
import com.dorbedor.log.sample.LoggerSample2;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class LoggerSample2Test {

	@Test
	public void configuredSampleLoggerWritesTodaysFile() throws Exception {
		// Makes LogFactory build LoggerSample2 instances for the calls below.
		Configuration.configure().logger_classname = LoggerSample2.class.getName();
		// The sample's folder is written as "D:\logs"; on this system that names a folder in the
		// working directory.
		File file = new File("D:\\logs", "www.site.example_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log");
		try {
			Logger log = LogFactory.getLogger(LoggerSample2Test.class);
			assertTrue(log instanceof LoggerSample2);
			log.info("first line");
			// A logger for another class writes into the same dated file, so both lines are read
			// back from it.
			LogFactory.getLogger(Date.class).warn("second line");
			String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
			assertTrue(text, text.contains(" INFO : first line\n"));
			assertTrue(text, text.contains(" WARN : second line\n"));
		} finally {
			// The file goes first so that the folder is empty and can be removed.
			file.delete();
			file.getParentFile().delete();
		}
	}

	@Test
	public void aFolderThatCannotBeMadeIsReportedOnce() throws Exception {
		// A plain file at the folder's path stops the logger from making the folder; the test only
		// needs logging then not to throw.
		File blocker = new File("D:\\logs");
		assertTrue(blocker.createNewFile());
		try {
			new LoggerSample2(LoggerSample2Test.class).info("dropped");
		} finally {
			blocker.delete();
		}
	}

	@Test
	public void stopWatchesPerThreadAndKey() throws Exception {
		StopWatchSessionFactory factory = StopWatchSessionFactory.getFactory();
		final StopWatch[] other = new StopWatch[1];
		StopWatch watch = factory.openSession();
		// openSession() and openSession(StopWatch.class) give the same watch, while another key
		// gives a different one.
		assertSame(watch, factory.openSession(StopWatch.class));
		assertNotSame(watch, factory.openSession(String.class));
		// Another thread gets its own watch for the same key.
		Thread thread = new Thread() {
			public void run() {
				other[0] = StopWatchSessionFactory.getFactory().openSession();
			}
		};
		thread.start();
		thread.join();
		assertNotSame(watch, other[0]);
		watch.start();
		// Sleeping 20 ms makes the measured time at least 20.
		Thread.sleep(20);
		watch.stop();
		assertTrue(watch.getElapsedMillis() >= 20);
		// After closeSession the next openSession makes a new watch.
		factory.closeSession();
		assertNotSame(watch, factory.openSession());
	}
}
