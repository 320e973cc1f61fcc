/*
 * Wraps every request in a fixed sequence that subclasses cannot replace, since service is final.
 * A timer starts and the request is described. Then serviceInitialize, serviceProcess and
 * serviceDestroy run in that order. A finally block logs the description at debug level and stops
 * the timer. An ExitException, thrown directly or found at the root of a cause chain, ends the
 * request quietly. Any other failure is logged with request details and surfaces as a
 * ServletException.
 */
package com.dorbedor.jsp;

import com.dorbedor.exception.ExitException;
import com.dorbedor.log.LogFactory;
import com.dorbedor.log.Logger;
import com.dorbedor.log.UnitTest;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public abstract class ServiceBase extends HttpServlet {

	@Override
	protected final void service(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		StringBuilder requestInfo = new StringBuilder();
		Logger log = LogFactory.getLogger(ServiceBase.class);
		// The logger doubles as the timer, and start here pairs with end in the finally block, so
		// failed requests are timed too.
		UnitTest watch = log;
		try {
			watch.start();

			requestInfo.append(describeRequest(request)).append(' ');

			serviceInitialize(request, response);

			serviceProcess(request, response);

			// Runs only if both earlier hooks return normally.
			serviceDestroy(request, response);

		} catch (ExitException e) {
			if (e.getMessage() != null) {
				requestInfo.append("[").append(e.getMessage()).append("]");
			}
		} catch (Exception e) {
			Throwable error = e;
			Throwable next_cause = e;
			// Follows getCause down to the innermost exception, so the root decides the outcome: a
			// ServletException wrapping an ExitException counts as a normal exit.
			do {
				if ((next_cause = error.getCause()) != null) {
					error = next_cause;
				}
			} while (next_cause != null);

			if (error != null && error instanceof ExitException) {
				requestInfo.append(error.getMessage());
			} else {
				logError(request, error);
				// A root ServletException is rethrown as is, and any other root is wrapped in a
				// new one.
				if (error instanceof ServletException) {
					throw ((ServletException) error);
				}
				throw new ServletException(error);
			}
		} finally {
			log.debug(requestInfo.toString());
			watch.end();
		}
	}

	private void logError(HttpServletRequest request, Throwable error) throws ServletException {
		String requestPath = describeRequest(request);
		StringBuilder errorstr = new StringBuilder(requestPath);

		errorstr.append('\n').append("\tMethod      : ").append(request.getMethod());
		errorstr.append('\n').append("\tRemote Addr : ").append(request.getRemoteAddr());
		errorstr.append('\n').append("\tReferer     : ").append(request.getHeader("REFERER"));
		// A request without a session shows null; none is created here.
		HttpSession session = request.getSession(false);
		errorstr.append('\n').append("\tSession Id  : ").append(session == null ? null : session.getId());

		Map<?, ?> parameters = request.getParameterMap();
		if (parameters.size() != 0) {
			errorstr.append('\n').append("\tRequest Params : ");
			for (Object key : parameters.keySet()) {
				Object values = parameters.get(key);
				// Values are read through reflection as an array, one log line per element, so a
				// parameter a with values 1 and 2 gives "a = [1]" and "a = [2]".
				int size = Array.getLength(values);
				for (int i = 0; i < size; i++) {
					errorstr.append('\n').append("\t\t").append(key).append(" = [").append(Array.get(values, i))
							.append("]");
				}
			}
		}

		Logger log = LogFactory.getLogger(this.getClass());
		log.error(errorstr.toString(), error);

	}

	/**
	 * 获得请求的URI
	 * 
	 * @param request
	 * @return
	 */
	private static String describeRequest(HttpServletRequest request) {
		String qs = request.getQueryString();
		String uri_qs = request.getRequestURI();
		// The container sets this while the servlet runs as an include. It names the included
		// resource, shown after the outer URI, as in /main.jsp(/part.jsp)?id=3.
		String forwarded = (String) request.getAttribute("javax.servlet.include.request_uri");

		StringBuilder req_info = new StringBuilder(uri_qs);
		if (forwarded != null) {
			req_info.append('(').append(forwarded).append(')');
		}
		req_info.append(qs == null ? "" : '?' + qs);

		return req_info.toString();
	}

	/**
	 * serviceInitialize
	 * 
	 * @param request
	 * @param response
	 */
	protected void serviceInitialize(HttpServletRequest request, HttpServletResponse response) throws Exception {
	}

	/**
	 * serviceDestroy
	 * 
	 * @param request
	 * @param response
	 */
	protected void serviceDestroy(HttpServletRequest request, HttpServletResponse response) throws Exception {
	}

	/**
	 * serviceProcess
	 */
	protected void serviceProcess(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// HttpServlet's own service, which dispatches by HTTP method to doGet, doPost and the
		// rest.
		super.service(request, response);
	}
}
