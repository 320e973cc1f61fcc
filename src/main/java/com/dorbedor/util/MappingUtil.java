/*
 * Collects form data in which one name can hold several values, keeping the order of names and of
 * values. toQueryString renders it as a URL-encoded query string in a charset taken from the
 * configuration unless replaced.
 */
package com.dorbedor.util;

import com.dorbedor.conf.Configuration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Form data: names in the order they were first added, each with its values in order.
 */
public class MappingUtil implements Emptier {

	private Map<String, List<Object>> data = new LinkedHashMap<String, List<Object>>();

	/**
	 * Read once when the object is built; setCharsetEncoding affects only later toQueryString
	 * calls.
	 */
	private String charsetEncoding = Configuration.configure().charset_encoding;

	public MappingUtil() {
	}

	public void add(String name, Object value) {
		List<Object> values = data.get(name);
		if (values == null) {
			values = new ArrayList<Object>();
			data.put(name, values);
		}
		values.add(value);
	}

	/**
	 * Null for a name never added, otherwise the live list, which later add calls extend.
	 */
	public List<Object> get(String name) {
		return data.get(name);
	}

	public Set<String> getNames() {
		return data.keySet();
	}

	public boolean empty() {
		return data.isEmpty();
	}

	public void setCharsetEncoding(String charsetEncoding) {
		this.charsetEncoding = charsetEncoding;
	}

	/**
	 * name=value pairs, URL-encoded in the charset, joined by '&'.
	 */
	public String toQueryString() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, List<Object>> entry : data.entrySet()) {
			for (Object value : entry.getValue()) {
				// '&' goes before every pair but the first, so a=1, a=2, b=x yields "a=1&a=2&b=x".
				if (sb.length() > 0)
					sb.append('&');
				// A null value encodes as empty text, giving "name=". URLEncoder writes spaces as
				// '+'.
				sb.append(URLEncoder.encode(entry.getKey(), charsetEncoding)).append('=')
						.append(URLEncoder.encode(value == null ? "" : value.toString(), charsetEncoding));
			}
		}
		return sb.toString();
	}
}
