/*
 * Writes log records to standard output, one line per call. Each line holds the local date and
 * time, a level tag, four spaces for each indent step that AbstractLogger keeps per thread, the
 * caller's location and the message. The overloads that take a Throwable print that line first,
 * then the throwable's stack trace to standard error.
 */
package com.dorbedor.log;

import com.dorbedor.util.StringUtil;

import java.util.Date;

public class LoggerConsole extends AbstractLogger {
	public LoggerConsole(Class<?> cls) { super(cls); }
	public LoggerConsole(String cls) { super(cls); }
	
	/**
	 * With a null Throwable the message line is still printed, then a NullPointerException is
	 * thrown.
	 */
	@Override
	public void debug(Object message, Throwable t) { debug(message); t.printStackTrace(); }

	@Override
	public void error(Object message, Throwable t) { error(message); t.printStackTrace(); }

	@Override
	public void fatal(Object message, Throwable t) { fatal(message); t.printStackTrace(); }

	@Override
	public void info(Object message, Throwable t) { info(message); t.printStackTrace(); }

	@Override
	public void warn(Object message, Throwable t) { warn(message); t.printStackTrace(); }

	@Override
	public void debug(Object message) { 
		// toLocaleString formats in the JVM's default locale, and each level tag is padded to five
		// characters so the messages line up.
		StringBuilder msg = new StringBuilder(new Date().toLocaleString() + " DEBUG : ");
		// The repeat count is the thread's indent level: -1 before any start call, 0 after one, 1
		// after two.
		msg.append(StringUtil.bind("    ", indentLength()));
		// locationInfo adds the first stack frame whose class name begins with the logged class's
		// name, plus a space, and gives nothing for loggers built from a name.
		msg.append(locationInfo()).append(message);
		System.out.println(msg.toString());
	}

	@Override
	public void info(Object message) { 
		StringBuilder msg = new StringBuilder(new Date().toLocaleString() + " INFO  : ");
		msg.append(StringUtil.bind("    ", indentLength()));
		msg.append(locationInfo()).append(message);
		System.out.println(msg.toString());
	}

	@Override
	public void warn(Object message) { 
		StringBuilder msg = new StringBuilder(new Date().toLocaleString() + " WARN  : ");
		msg.append(StringUtil.bind("    ", indentLength()));
		msg.append(locationInfo()).append(message);
		System.out.println(msg.toString());
	}

	@Override
	public void error(Object message) { 
		StringBuilder msg = new StringBuilder(new Date().toLocaleString() + " ERROR : ");
		msg.append(StringUtil.bind("    ", indentLength()));
		msg.append(locationInfo()).append(message);
		System.out.println(msg.toString());
	}

	@Override
	public void fatal(Object message) { 
		StringBuilder msg = new StringBuilder(new Date().toLocaleString() + " FATAL : ");
		msg.append(StringUtil.bind("    ", indentLength()));
		msg.append(locationInfo()).append(message);
		
		System.out.println(msg.toString());
	}

}
