/*
 * Renders an HTML select element when the tag ends. The name, the id and each entry of the
 * inherited attributes map become select attributes. Each items entry becomes an option whose
 * value is the escaped key and whose label is the escaped value. The option whose key text equals
 * selected is marked selected.
 */
package com.dorbedor.tag.html;

import com.dorbedor.util.StringUtil;

import java.io.IOException;
import java.util.Map;

import javax.servlet.jsp.JspException;

public class HTMLSelectTag extends HTMLBaseTag {

	private String selected;
	private Map<Object, Object> items = null;

	public void setItems(Map<Object, Object> items) {
		this.items = items;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	/**
	 * Body output is written to the page before doEndTag prints the select, so it appears ahead of
	 * the element, not inside it.
	 */
	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		StringBuilder sb = new StringBuilder("<select ");
		if (name != null) {
			sb.append("name=\"").append(name).append("\" ");
		}
		if (id != null) {
			sb.append("id=\"").append(id).append("\" ");
		}
		for (String key : attributes.keySet()) {
			String value = attributes.get(key);
			sb.append(key).append("=\"").append(value).append("\" ");
		}
		sb.append(">");
		// items must be set before the tag ends; options follow the map's iteration order.
		for (Object key : items.keySet()) {
			Object value = items.get(key);
			sb.append("<option value=\"")
					.append(StringUtil.HTMLEscape(key.toString())).append("\" ");
			// Matching compares key.toString() with selected, so an Integer key 3 matches the
			// string "3".
			if (key.toString().equals(selected)) {
				sb.append("selected=\"selected\" ");
			}
			sb.append(">").append(StringUtil.HTMLEscape(value.toString()))
					.append("</option>");
		}
		sb.append("</select>");
		try {
			pageContext.getOut().print(sb.toString());
		} catch (IOException e) {
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}

}
