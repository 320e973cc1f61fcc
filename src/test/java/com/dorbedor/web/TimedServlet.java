/*
 * Servlet that always prints "before ", then, according to the end parameter, throws
 * ExitException, throws IllegalStateException or prints "done".
 */
package com.dorbedor.web;

import com.dorbedor.exception.ExitException;
import com.dorbedor.jsp.ServletBase;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TimedServlet extends ServletBase {
	@Override
	protected void serviceProcess(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Written before either check, so output has already started when an exception is thrown.
		response.getWriter().print("before ");
		if ("exit".equals(request.getParameter("end")))
			throw new ExitException("ended");
		// Any end value other than exit or fail, or none at all, ends with "done".
		if ("fail".equals(request.getParameter("end")))
			throw new IllegalStateException("failed on purpose");
		response.getWriter().print("done");
	}
}
