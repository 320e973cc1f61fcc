/*
 * JSP tag that calls a public method, named by find, on the request attribute named by property,
 * and stores the result as the request attribute named by var. The method takes no argument when
 * arg is null and one argument otherwise. If the attribute is missing nothing happens, and the
 * body is never evaluated.
 */
package com.dorbedor.sox.tag;

import java.lang.reflect.Method;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ServiceHelperTag extends TagSupport {

	private String varName;
	private String propertyName;
	private String findMethod;
	private Object arg;

	public void setVar(String varName) {
		this.varName = varName;
	}

	public void setProperty(String propertyName) {
		this.propertyName = propertyName;
	}

	public void setFind(String find) {
		this.findMethod = find;
	}

	public void setArg(Object arg) {
		this.arg = arg;
	}

	public int doStartTag() throws JspException {
		Object service = pageContext.getRequest().getAttribute(propertyName);
		if (service == null) {
			return SKIP_BODY;
		}
		try {
			Class<?> clz = service.getClass();
			// getMethod matches the argument's exact runtime class, e.g. an Integer arg finds
			// find(Integer) but not find(int) or find(Number); a failed lookup becomes a
			// JspException.
			Method method = arg == null ? clz.getMethod(findMethod) : clz.getMethod(findMethod, arg.getClass());
			Object item = arg == null ? method.invoke(service) : method.invoke(service, arg);
			pageContext.getRequest().setAttribute(varName, item);
		} catch (Exception e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

}
