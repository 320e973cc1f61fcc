package com.dorbedor.tag.func;

import com.dorbedor.util.StringUtil;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class NumberFormat extends TagSupport {

	private long value = 0;

	/**
	 * Parses the text as a long, so non-numeric text throws NumberFormatException. A null value
	 * throws NullPointerException.
	 */
	public void setValue(Object value) {
		setValue(Long.parseLong(value.toString()));
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public int doStartTag() throws JspException {
		try {
			pageContext.getOut().print(StringUtil.numberFormat(value));
		} catch (IOException e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

}
