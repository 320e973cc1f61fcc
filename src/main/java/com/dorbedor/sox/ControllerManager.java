package com.dorbedor.sox;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * Controller Manager interface<br>
 * Controller method invocation interface
 */
public interface ControllerManager {

	/**
	 * Single module Invocation function
	 * @param method
	 * @param req
	 * @param res
	 * @throws Exception
	 */
	public void forward(String method, HttpServletRequest req, HttpServletResponse res) throws Exception;

	/**
	 * Multiple module Invocation function
	 * @param method
	 * @param pageContext
	 * @param req
	 * @param res
	 * @throws Exception
	 */
	public void include(String method, PageContext pageContext, HttpServletRequest req, HttpServletResponse res) throws Exception;

	/**
	 * get Controller name
	 * @return
	 */
	public String getName();

	/**
	 * get Controller Class
	 * @return
	 */
	public Class<?> getControllerClass();
}
