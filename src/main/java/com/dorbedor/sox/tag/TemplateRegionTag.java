/*
 * JSP tag that includes, with a flush, the page path held in a named property of the request's
 * template object. A null path or an absent template includes nothing, and the tag's own body is
 * never evaluated.
 */
package com.dorbedor.sox.tag;

import com.dorbedor.bean.PropertyUtil;
import com.dorbedor.sox.ReservedKeyword;

import java.lang.reflect.Method;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class TemplateRegionTag extends TagSupport {
	
	private String id = null;
	
	public void setId(String id) {
		this.id = id;
	}

	public int doStartTag() throws JspException {
		Object template = pageContext.getRequest().getAttribute(ReservedKeyword.template);
		if(template == null) {
			return SKIP_BODY;
		}
		try {
			Class<?> clz = template.getClass();
			Method method = PropertyUtil.getPropertyReadMethod(clz, id);
			// The property must hold a String; any other type fails the cast, which becomes a
			// JspException.
			String page = (String) method.invoke(template, (Object[])null);
			if(page != null) {
				// Passing true flushes the page's output first, so content already written stays
				// ahead of the included page.
				pageContext.include(page, true);
			}
		} catch(Exception e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

}
