/*
 * Hands the fixed username and password to the JavaMail session whenever the server asks for
 * authentication; SendMail creates one when its SMTP settings enable authentication.
 */
package com.dorbedor.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

final class PasswordAuthenticator extends Authenticator {
	private String username = "";
	private String password = "";

	public PasswordAuthenticator(String username, String password) {
		this.username = username;
		this.password = password;
	}

	protected final PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}
}
