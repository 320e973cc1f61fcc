/*
 * Binds request data into an entity by handing both to the given BindingUtil's cloneEntity, with
 * no other steps.
 */
package com.dorbedor.sox;

import com.dorbedor.bean.BindingUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * default FormFactory implementation class
 */
public class DefaultFormFactory implements FormFactory {

	@Override
	public void bind(BindingUtil form, Object entity, HttpServletRequest req) throws Exception {
		form.cloneEntity(entity, req);
	}
}
