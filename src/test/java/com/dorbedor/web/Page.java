/*
 * Holds a page title and a body path; @Template names /frame.jsp as the frame for this model.
 */
package com.dorbedor.web;

import com.dorbedor.sox.annotations.Template;

@Template(frame = "/frame.jsp")
public class Page {
	private String title;
	/**
	 * A JSP path rather than markup; ShopController.page sets it to /body.jsp.
	 */
	private String body;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getBody() { return body; }
	public void setBody(String body) { this.body = body; }
}
