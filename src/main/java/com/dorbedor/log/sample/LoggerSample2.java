/*
 * Writes log records to a dated file under a fixed directory. The output is reopened when the day
 * of year changes or when the file has gone from disk. Every logging call first runs initialize,
 * which decides whether to create the file and replace the stream. The stream, the calendar of the
 * current file and the file itself are static, so all instances share one file and one stream.
 */
package com.dorbedor.log.sample;

import com.dorbedor.log.AbstractLogger;
import com.dorbedor.util.DateUtil;
import com.dorbedor.util.FileIM;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;

public class LoggerSample2 extends AbstractLogger {

	/**
	 * Static state shared by every instance, null until the first successful initialize.
	 */
	private static PrintStream out = null;
	private static Calendar calendar = null;
	private static FileIM logFile = null;

	private static String logDirectory = null;

	static {
		logDirectory = "D:\\logs";
	}

	public LoggerSample2(Class<?> cls) {
		super(cls);
		initialize();
	}

	public void initialize() {
		boolean create = false;

		Calendar curCalendar = Calendar.getInstance();
		// A new file name is chosen on the first call and whenever the day-of-year number differs
		// from the stored calendar's, for example on moving from day 45 to day 46.
		if(calendar == null || curCalendar.get(Calendar.DAY_OF_YEAR) != calendar.get(Calendar.DAY_OF_YEAR)) {
			create = true;

			calendar = Calendar.getInstance();

			String date = DateUtil.toFormat(calendar.getTime(), "yyyy-MM-dd");
			// The name is the prefix, the date as yyyy-MM-dd, then .log.
			logFile = new FileIM(logDirectory, "www.site.example_" + date + ".log");
		}

		// A file missing on disk is created, and create is set so that the stream is reopened onto
		// the new file.
		if (logFile != null && !logFile.exists()) {
			try {
				logFile.createNewFile(true);
				create = true;
			} catch (IOException e) {
				// Reported on the console: error() would run initialize again and fail the same way.
				e.printStackTrace();
				// On failure the earlier stream, if any, stays in place and still receives this
				// record.
				return ;
			}
		}

		// Same file, file present and a stream open: nothing changes, which is the usual path.
		if(!create && null != out) {
			return;
		}

		try {
			if(out != null) {
				// Closes the stream of the previous file before the new one is opened.
				out.close();
			}

			// Append mode keeps earlier records when the same day's file is reopened.
			out = new PrintStream(new FileOutputStream(logFile, true));
		} catch (IOException e) {
			e.printStackTrace();
			return ;
		}
	}

	@Override
	public void debug(Object message) {
		initialize();

		if(null != out) {
			// A null message throws a NullPointerException from toString.
			out.append(new Date().toLocaleString() + " DEBUG : " + message.toString()).append("\n");
			out.flush();
		}
	}

	@Override
	public void info(Object message) {
		initialize();

		if(null != out) {
			out.append(new Date().toLocaleString() + " INFO : " + message.toString()).append("\n");
			out.flush();
		}
	}

	@Override
	public void warn(Object message) {
		initialize();

		if(null != out) {
			out.append(new Date().toLocaleString() + " WARN : " + message.toString()).append("\n");
			out.flush();
		}
	}

	@Override
	public void error(Object message) {
		initialize();

		if(null != out) {
			out.append(new Date().toLocaleString() + " ERROR : " + message.toString()).append("\n");
			out.flush();
		}
	}

	@Override
	public void fatal(Object message) {
		initialize();

		if(null != out) {
			out.append(new Date().toLocaleString() + " FATAL : " + message.toString()).append("\n");
			out.flush();
		}
	}

	/**
	 * Writes only the stack trace, with no timestamp, level or message, and does not flush. The
	 * same applies to the overloads below; like the others they drop it while no stream is open.
	 */
	@Override
	public void debug(Object message, Throwable t) {
		initialize();
		if(null != out) t.printStackTrace(out);
	}

	@Override
	public void error(Object message, Throwable t) {
		initialize();
		if(null != out) t.printStackTrace(out);
	}

	@Override
	public void fatal(Object message, Throwable t) {
		initialize();
		if(null != out) t.printStackTrace(out);
	}

	@Override
	public void info(Object message, Throwable t) {
		initialize();
		if(null != out) t.printStackTrace(out);
	}

	@Override
	public void warn(Object message, Throwable t) {
		initialize();
		if(null != out) t.printStackTrace(out);
	}

}
