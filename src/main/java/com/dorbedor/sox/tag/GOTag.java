/*
 * JSP tag that prints a URL path for a controller name and event, built by the ApplicationFactory
 * held in ApplicationInfo.factoryInfo. doStartTag prints the path and skips the body; doEndTag
 * clears both attributes, including a name filled in from the controller annotation, so a reused
 * tag instance starts empty.
 */
package com.dorbedor.sox.tag;

import com.dorbedor.sox.ApplicationFactory;
import com.dorbedor.sox.ApplicationInfo;
import com.dorbedor.sox.ReservedKeyword;
import com.dorbedor.sox.annotations.Controller;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GOTag extends TagSupport {
	
	private String name = null;
	private String event = null;
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setEvent(String event) {
		this.event = event;
	}
	
	public int doStartTag() throws JspException {
		// Without a name, the @Controller value of the com.dorbedor.sox.Controller attribute is used; a
		// missing attribute or annotation throws NullPointerException.
		if(name == null) {
			Object ctrl = pageContext.getRequest().getAttribute(ReservedKeyword.controller);
			Class<?> ctrlClass = ctrl.getClass();
			name = ctrlClass.getAnnotation(Controller.class).value();
		}
		try {
			ApplicationFactory factory = ApplicationInfo.factoryInfo.factory;
			// Any exception from the factory or from writing to the page is wrapped in a
			// JspException.
			pageContext.getOut().print(factory.createUrlPath(name, event));
		} catch(Exception e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		name = null;
		event = null;
		return EVAL_PAGE;
	}
	
}
