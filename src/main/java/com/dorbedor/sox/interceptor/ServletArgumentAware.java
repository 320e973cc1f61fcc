/*
 * Callback that is handed a servlet request, its response and an arguments object.
 */
package com.dorbedor.sox.interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ServletArgumentAware {

	public void setArgument(HttpServletRequest request, HttpServletResponse response, Object arguments);

}
