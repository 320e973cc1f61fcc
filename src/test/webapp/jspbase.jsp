<%@ page contentType="text/plain; charset=UTF-8" extends="com.dorbedor.jsp.JspBase" %><%!
	int inits = 0;
	public void jspInit() { inits++; }
%>inits=<%= inits %><%
	if ("exit".equals(request.getParameter("end"))) throw new com.dorbedor.exception.ExitException("ended");
	if ("fail".equals(request.getParameter("end"))) throw new IllegalStateException("failed on purpose");
%>
