package com.dorbedor.tag.html;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.DynamicAttributes;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base of the html tags: the name attribute, and any other attribute kept as given.
 */
public abstract class HTMLBaseTag extends TagSupport implements DynamicAttributes {

	protected String name;

	protected Map<String, String> attributes = new LinkedHashMap<String, String>();

	public void setName(String name) {
		this.name = name;
	}

	public void setDynamicAttribute(String uri, String localName, Object value) throws JspException {
		attributes.put(localName, String.valueOf(value));
	}
}
