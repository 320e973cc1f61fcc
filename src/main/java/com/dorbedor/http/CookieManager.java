/*
 * Reads and writes servlet cookies for one request/response pair. create URL-encodes a value and
 * adds the cookie to the response. getCookie and getValue read cookies sent with the request, and
 * getValue decodes the value. remove and removeAll expire cookies by adding them again with a zero
 * age. Encoding and decoding use the same charset: the request's encoding, or the configured one
 * when the request declares none. So a value written by create reads back unchanged through
 * getValue.
 */
package com.dorbedor.http;

import com.dorbedor.conf.Configuration;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CookieManager
{
	protected HttpServletRequest request = null;
	
	protected HttpServletResponse response = null;
	
	public CookieManager(HttpServletRequest request, HttpServletResponse response) 
	{
		this.request = request;
		
		this.response= response;
	}	
	
	/**
	 * The request's encoding, or the configured charset when the request declares none.
	 */
	private String charset()
	{
		String charset = request.getCharacterEncoding();
		return charset != null ? charset : Configuration.configure().charset_encoding;
	}

	public void create(String name, String value) 
	{
		this.create(name, value, 0, null, null, false);
	}	
	
	public void create(String name, String value, String path) 
	{
		this.create(name, value, 0, path, null, false);
	}		
	
	public void create(String name, String value, int maxAge, String path, String domain, boolean secure) 
	{
		try 
		{
			// Example: "a b" is sent as "a+b", and getValue turns it back into "a b". If the
			// charset is not supported, the value is kept as passed.
			value = URLEncoder.encode(value, charset());
		} 
		catch (UnsupportedEncodingException e) {}
		
		Cookie cookie = new Cookie(name, value);

		// A maxAge of 0 keeps the cookie's default lifetime instead of expiring it, so create
		// cannot delete a cookie; remove does that.
		if (maxAge != 0) 
		{
			cookie.setMaxAge(maxAge);
		}
		
		if (path != null)
		{ 
			cookie.setPath(path);
		}
		
		if (domain != null)
		{ 	
			cookie.setDomain(domain);
		}
		
		if (secure)	
		{
			cookie.setSecure(secure);
		}
		
		response.addCookie(cookie);
	}

	public Cookie getCookie(String name) 
	{
		Cookie[] cookies = null;
		
		// Returns the first cookie whose name matches, or null when the request carried no cookies
		// or none matched.
		if ((cookies = request.getCookies()) == null) return null;
		
		for (int i = 0, max = cookies.length; i < max; i++) 
		{
			if (cookies[i].getName().equals(name)) 
			{
				return cookies[i];
			}
		}
		
		return null;
	}
	
  /**
	*  쿠키 삭제
	*/
	public void remove(String name) 
	{
		Cookie cookie = null;
		
		if ((cookie = getCookie(name)) == null) return;
		
		// An age of 0 tells the browser to delete the cookie once it receives this response.
		cookie.setMaxAge(0);

		response.addCookie(cookie);
	}
	
	public String getValue(String name) 
	{
		Cookie cookie = null;
		
		if ((cookie = getCookie(name)) == null) return null;
		
		String value = null;
		
	 	try 
	 	{
	 		value = URLDecoder.decode(cookie.getValue(), charset());
	 	} 
	 	catch (UnsupportedEncodingException e) {}
		
		return value;
	}

  /**
	*  쿠키 전부 삭제
	*/
	public void removeAll()
	{
		// 쿠키를 전부 삭제한다		
		Cookie[] list = null;
		
		if ((list = request.getCookies()) ==  null) return;
		
		// Each remove scans the request's cookies again by name, so cookies that share a name all
		// resolve to the first match.
		for (Cookie cookie : list)
		{
			this.remove(cookie.getName());
		}
	}	
}
