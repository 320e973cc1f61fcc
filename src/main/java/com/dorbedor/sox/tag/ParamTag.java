/*
 * On start, hands its name and value to the nearest enclosing IncludeTag and skips its body.
 * Subclasses change where that pair goes by overriding put.
 */
package com.dorbedor.sox.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Adds a request parameter to the enclosing include tag's event.
 */
public class ParamTag extends TagSupport {

	private String name = null;
	private String value = null;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	void put(IncludeTag include, String name, String value) {
		include.setParameter(name, value);
	}

	public int doStartTag() throws JspException {
		// The tag has to sit inside an IncludeTag. Without one, the lookup yields null and the
		// call in put throws a NullPointerException.
		put((IncludeTag) findAncestorWithClass(this, IncludeTag.class), name, value);
		return SKIP_BODY;
	}
}
