/*
 * Adapts ServiceBase to the JSP page contract. Container init runs jspInit, then _jspInit. Destroy
 * runs them only after the servlet's own destroy. Each request goes straight to _jspService,
 * skipping per-method dispatch.
 */
package com.dorbedor.jsp;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.HttpJspPage;

public abstract class JspBase extends ServiceBase implements HttpJspPage {

	protected JspBase() {

	}

	@Override
	public void init() throws ServletException {
		super.init();

		jspInit();
		_jspInit();
	}

	@Override
	public void init(ServletConfig config) throws ServletException {
		// GenericServlet.init(config) calls init(), which runs the hooks.
		super.init(config);
	}

	@Override
	public void destroy() {
		super.destroy();

		jspDestroy();
		_jspDestroy();
	}

	/**
	 * serviceProcess
	 */
	@Override
	protected void serviceProcess(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		// _jspService is left to the concrete page and receives every HTTP method alike.
		_jspService(request, response);
	}

	public void jspInit() {
	}

	public void _jspInit() {
	}

	public void jspDestroy() {
	}

	protected void _jspDestroy() {
	}
}
