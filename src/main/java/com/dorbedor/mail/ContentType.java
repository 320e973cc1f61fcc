package com.dorbedor.mail;

/**
 * <pre>
 * HTML or TEXT
 * </pre>
 */
public enum ContentType {
	/**
	 * Chooses how SendMail.setBody wraps the body. text is the default.
	 */
	html, text
}
