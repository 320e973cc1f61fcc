/*
 * Controller at /person that names Person as its form and requires check's argument to pass Person
 * bean validation. Exceptions from its handlers are turned into plain reply text by afterThrowing
 * instead of propagating.
 */
package com.dorbedor.web;

import com.dorbedor.bean.BindingException;
import com.dorbedor.bean.ValidateException;
import com.dorbedor.bean.annotations.BeanValidate;
import com.dorbedor.sox.annotations.Controller;
import com.dorbedor.sox.annotations.Form;
import com.dorbedor.sox.annotations.RequiredTargetAttr;
import com.dorbedor.sox.interceptor.ControllerThrowsAdvice;
import com.dorbedor.sox.viewer.Forward;

@Controller("/person")
@Form(Person.class)
public class PersonController implements ControllerThrowsAdvice {

	@RequiredTargetAttr(@BeanValidate(Person.class))
	public Forward check(Person person) {
		return new Forward("/person.jsp");
	}

	/**
	 * Always throws, so the only text this handler yields comes from afterThrowing, as "failed no
	 * person".
	 */
	public String fail() {
		throw new IllegalStateException("no person");
	}

	public Object afterThrowing(Exception ex) {
		// Anything that is not a BindingException is reported with its message only.
		if (!(ex instanceof BindingException)) return "failed " + ex.getMessage();
		BindingException error = (BindingException) ex;
		// Assumes every binding failure wraps a ValidateException; an age outside 1..150 gives
		// "refused", the failing property name and the validator's error code.
		return "refused " + error.getPropertyName() + " " + ((ValidateException) error.getCause()).getErrCode();
	}
}
