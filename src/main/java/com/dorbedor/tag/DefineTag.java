/*
 * A JSP tag that stores an object in page scope under the var name. A literal value wins when it
 * is set. Otherwise the object is found by walking a dotted attribute path: the first segment is
 * looked up as a request attribute, then as a page attribute, and each later segment calls the
 * read method that PropertyUtil finds for it. For example, "user.name" reads the request attribute
 * user and then its name property.
 */
package com.dorbedor.tag;

import com.dorbedor.bean.PropertyUtil;

import java.lang.reflect.Method;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class DefineTag extends TagSupport {

	private String variable = null;
	private String value = null;
	private String attribute = null;

	public void setVar(String name) {
		this.variable = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setAttribute(String value) {
		this.attribute = value;
	}

	public int doStartTag() throws JspException {
		try {
			if (value != null) {
				pageContext.setAttribute(variable, value);
			} else if (attribute != null) {
				StringTokenizer st = new StringTokenizer(attribute, ".");
				if (st.hasMoreTokens()) {
					String name = st.nextToken();
					Object bean = pageContext.getRequest().getAttribute(name);
					if (bean == null) {
						bean = pageContext.getAttribute(name);
					}
					// When the root object is missing, nothing is stored, so an earlier page
					// attribute of the same name stays.
					if (bean != null) {
						while (st.hasMoreTokens()) {
							name = st.nextToken();
							Method method = PropertyUtil.getPropertyReadMethod(
									bean.getClass(), name);
							// A null property result makes the next segment's getClass call throw,
							// and that exception is wrapped in the JspException below.
							bean = method.invoke(bean);
						}
						pageContext.setAttribute(variable, bean);
					}
				}
			}
		} catch (Exception e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
}
