/*
 * Gathers text in a buffer through chained put and putln calls, then prints all of it to the
 * response writer when doDisplay runs, returning null instead of a path.
 */
package com.dorbedor.sox.viewer;

import com.dorbedor.sox.Viewer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TEXT implements Viewer {

	private StringBuilder buffer = new StringBuilder();

	public TEXT put(String text) {
		buffer.append(text);
		return this;
	}

	public TEXT putln(String text) {
		// The line separator comes from the system property, so it is "\r\n" on Windows hosts and
		// "\n" on Unix ones.
		buffer.append(text).append(System.getProperty("line.separator"));
		return this;
	}

	public void reset() {
		buffer = new StringBuilder();
	}

	@Override
	public final String doDisplay(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The buffer is not cleared after printing; reset must be called to start over.
		response.getWriter().print(buffer.toString());
		return null;
	}

}
