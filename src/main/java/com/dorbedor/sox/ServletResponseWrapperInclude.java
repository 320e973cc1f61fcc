/*
 * Sends a response's character output into a JSP page's writer, so included output becomes part of
 * the page buffer in place. The byte stream is refused, and resetBuffer clears the JSP buffer
 * instead of the underlying response's.
 */
package com.dorbedor.sox;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;
import javax.servlet.jsp.JspWriter;

/**
 * 模板输出位于父模板中的某个位置<br>
 * 使得模板输出在缓冲中的位置前移
 */

public class ServletResponseWrapperInclude extends HttpServletResponseWrapper
{
	private PrintWriter writer;
	private JspWriter jspWriter;
	
	public ServletResponseWrapperInclude(ServletResponse response, JspWriter out)
	{
		super((HttpServletResponse)response);
		this.writer = new PrintWriter(out);
		this.jspWriter = out;
	}
	
	public PrintWriter getWriter()
	throws IOException
	{
		return writer;
	}
	
	public ServletOutputStream getOutputStream()
	throws IOException
	{
		// Only character output is supported here; asking for the byte stream fails.
		throw new IllegalStateException();
	}
	
	public void resetBuffer()
	{
		try
		{ jspWriter.clearBuffer(); } catch(IOException e) { } //Ignore
	}
}
