/*
 * Sends the form data as an application/x-www-form-urlencoded POST body, built by the data's
 * toQueryString. Data arrives only through setData, because addData inherited from HTTPGet always
 * throws.
 */
package com.dorbedor.http;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * HTTP 통신에서 POST Method 방식으로 전송
 */
public class HTTPPost extends HTTPGet
{
	/**
	 * POST Method로 데이터 전송
	 * @throws IOException
	 */
	@Override
	public void send() throws IOException
	{
		Writer writer = null;
		
		try
		{
			connection.setRequestMethod(POST);
			
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charsetEncoding);
		
			connection.setDoOutput(true);	
			
			connection.setDoInput(true);
			
			for (String key : headers.keySet())
			{
				connection.addRequestProperty(key, headers.get(key));
			}
			
			connection.connect();
			
			// Set just before toQueryString, so the body is encoded in the charset that the
			// Content-Type names.
			data.setCharsetEncoding(charsetEncoding);
			
			writer = new OutputStreamWriter(connection.getOutputStream());
			
			writer.write(data.toQueryString());
			
			writer.flush();
		}
		finally {
			if (writer != null) writer.close();
		}
	}
}
