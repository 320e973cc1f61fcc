/*
 * JSP tag that reads the property named by refId from the request's template attribute through its
 * read method, and stores the value as a request attribute named by id. Without a template
 * attribute it does nothing, and the body is never evaluated.
 */
package com.dorbedor.sox.tag;

import com.dorbedor.bean.PropertyUtil;
import com.dorbedor.sox.ReservedKeyword;

import java.lang.reflect.Method;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class TemplateDefineTag extends TagSupport {
	
	private String id = null;
	private String refId = null;
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setRefId(String refId) {
		this.refId = refId;
	}
	
	public int doStartTag() throws JspException {
		Object template = pageContext.getRequest().getAttribute(ReservedKeyword.template);
		if(template == null) {
			return SKIP_BODY;
		}
		try {
			Class<?> clz = template.getClass();
			Method method = PropertyUtil.getPropertyReadMethod(clz, refId);
			// Passing (Object[]) null makes Method.invoke call the getter with no arguments.
			pageContext.getRequest().setAttribute(id, method.invoke(template, (Object[])null));
		} catch(Exception e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

}
