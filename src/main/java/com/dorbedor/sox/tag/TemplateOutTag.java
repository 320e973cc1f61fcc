/*
 * JSP tag that prints a property of the request's template object, found by name through
 * PropertyUtil's read-method lookup and called with no arguments. The body is never evaluated.
 */
package com.dorbedor.sox.tag;

import com.dorbedor.bean.PropertyUtil;
import com.dorbedor.sox.ReservedKeyword;

import java.lang.reflect.Method;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class TemplateOutTag extends TagSupport {
	
	private String id = null;
	
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Prints the template's id property; without a com.dorbedor.sox.Template attribute nothing is
	 * written.
	 */
	public int doStartTag() throws JspException {
		Object template = pageContext.getRequest().getAttribute(ReservedKeyword.template);
		if(template == null) {
			return SKIP_BODY;
		}
		try {
			Class<?> clz = template.getClass();
			Method method = PropertyUtil.getPropertyReadMethod(clz, id);
			// JspWriter.print(Object) writes String.valueOf of the value, so a null property
			// prints the text null.
			pageContext.getOut().print(method.invoke(template, (Object[])null));
		} catch(Exception e) {
			// Any exception from the property lookup or the getter call surfaces as a
			// JspException.
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

}
