/*
 * A result that renders itself and returns a view path to dispatch to, or null for none.
 */
package com.dorbedor.sox;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 显示执行结果定义
 */

public interface Viewer
{
	public String doDisplay(HttpServletRequest request, HttpServletResponse response)
	throws Exception;
}
