package com.dorbedor.sox;

import com.dorbedor.bean.BindingUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * Form data mapping interface<br>
 * sample class 'DefaultFormFactory'<br>
 *
 * @see DefaultFormFactory
 */
public interface FormFactory {

	/**
	 * data binding<br>
	 * change request parameter value to each property of entity instance and set
	 * @param form
	 * @param entity
	 * @param req
	 * @throws Exception
	 */
	public void bind(BindingUtil form, Object entity, HttpServletRequest req) throws Exception;
}
