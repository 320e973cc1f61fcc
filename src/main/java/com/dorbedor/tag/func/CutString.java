/*
 * A JSP tag that prints the value shortened by StringUtil.cutstring to the given length with the
 * given tail, or an empty string when no value is set. It always skips its body.
 */
package com.dorbedor.tag.func;

import com.dorbedor.util.StringUtil;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class CutString extends TagSupport {

	private String str = null;
	private String tail = null;
	/**
	 * Stays 0 when the length attribute is absent, and is passed to cutstring as given.
	 */
	private int len = 0;

	public void setValue(String str) {
		this.str = str;
	}

	public void setLength(int len) {
		this.len = len;
	}

	public void setTail(String tail) {
		this.tail = tail;
	}

	public int doStartTag() throws JspException {
		try {
			if (str != null) {
				pageContext.getOut().print(StringUtil.cutstring(str, len, tail));
			} else {
				pageContext.getOut().print("");
			}
		} catch (IOException e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

}
