/*
 * Holds the state every HTTP method shares: connection, listener, charset and form data.
 * HTTPForm.submit fills these through the setters before calling send, and send in the subclasses
 * reads these fields. setConnection must therefore come before send.
 */
package com.dorbedor.http;

import com.dorbedor.conf.Configuration;
import com.dorbedor.util.MappingUtil;

import java.net.HttpURLConnection;

abstract public class HTTPMethodWrapper implements HTTPMethod
{
	
  /** HTTP Connection */  
	HttpURLConnection connection = null;
	
	HTTPListener listener = null;
	
	
	MappingUtil data = new MappingUtil();
	
  /**
   * Read from the configuration when the object is built; submit replaces it with the form's
   * charset.
   */
  String charsetEncoding = Configuration.configure().charset_encoding;	
	
  /**
   * 문자열 인코딩 설정
   * @param charsetEncoding
   */
  public void setCharsetEncoding(String charsetEncoding)
  {
  	this.charsetEncoding = charsetEncoding;
  }

  /**
   * {@inheritDoc}
   */
	public void setConnection(HttpURLConnection connection)
	{
		this.connection = connection;
	}
	
  /**
   * {@inheritDoc}
   */
	public void setListener(HTTPListener listener)
	{
		this.listener = listener;
	}
	
  /**
   * {@inheritDoc}
   */
	public void setData(MappingUtil data)
	{
		this.data = data;
	}	
}
