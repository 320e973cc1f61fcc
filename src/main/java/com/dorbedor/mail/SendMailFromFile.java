/*
 * Sends a mail whose body is read from a template file at send time, with each {key} placeholder
 * replaced by the value added for that key. setFile can change the template path before send.
 * Parameters build up across add calls, and the filled text becomes one body part in the format
 * chosen with setType.
 */
package com.dorbedor.mail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import javax.mail.MessagingException;

/**
 * <pre>
 * main.note
 * 포맷을 가진 이메일을 전송하기 위한 클래스
 * </pre>
 */
public class SendMailFromFile extends SendMail {
	private File file = null;
	private Map<String, Object> params = null;

	public SendMailFromFile(SMTP smtp, String file) {
		super(smtp);

		setFile(file);

		params = new HashMap<String, Object>();
	}

	public void setFile(String addr) {
		file = new File(addr);
	}

	public SendMailFromFile add(String key, Object obj) {
		// A null value becomes an empty string, so its placeholder is removed rather than replaced
		// by "null".
		if(obj == null) obj = "";
		this.params.put(key, obj);
		return this;
	}

	public SendMailFromFile add(Map<String, Object> params) {
		for(String key : params.keySet())
			add(key, params.get(key));
		
		return this;
	}

	@Override
	public void send() throws MessagingException {
		String body = "";

		// FileReader decodes the file with the platform's default charset.
		try (BufferedReader reader = 
					new BufferedReader(new FileReader(file))) {

			String tmp = null;
			StringBuilder newline = new StringBuilder();
			// readLine drops line breaks and none are added back, so a line "a" followed by a line
			// "b" becomes "ab".
			while( (tmp = reader.readLine()) != null)
				newline.append(tmp);

			body = newline.toString();
		} catch (FileNotFoundException e) {
			throw new MessagingException("FileNotFoundException", e);
		} catch (IOException e) {
			throw new MessagingException("IOException", e);
		}

		for(String key : params.keySet())
			body = body.replaceAll("\\{" + key + "\\}", Matcher.quoteReplacement(params.get(key).toString()));

		try {
			setBody(body);
		} catch (UnsupportedEncodingException e) {
			throw new MessagingException("UnsupportedEncodingException", e);
		} catch (MessagingException e) {
			throw new MessagingException("MessagingException", e);
		}

		// Each send reads the file again and appends a new body part, so a second send on the same
		// object carries both body parts.
		super.send();
	}
}
