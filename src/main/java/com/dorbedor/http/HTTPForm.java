package com.dorbedor.http;

import com.dorbedor.conf.Configuration;
import com.dorbedor.util.MappingUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP Client 역할 수행
 * MultipartPost, Post, Get
 */
public class HTTPForm
{
	private String action;
	
	private HTTPMethod method;
	
	
	private int connectTimeout = 0;
	
	private int readTimeout = 0;
	
	
	/**
	 * Taken from configuration. It is used for the request and as the fallback charset for
	 * decoding the response.
	 */
	private String charsetEncoding = Configuration.configure().charset_encoding;
	
	
	private String content;
	
	
	private MappingUtil data = new MappingUtil();
	
	private Map<String, String> headers = new HashMap<String, String>();
	
	
	private HTTPListener listener;
	
	/**
	 * 기본 생성자
	 */
	public HTTPForm() {}
	
	/**
	 * 
	 * @param action 경로
	 */
	public HTTPForm(String action)
	{
		this.action = action;
	}
	
	/**
	 * 
	 * @param action 경로
	 * @param method 폼 전송 형식.
	 */
	public HTTPForm(String action, HTTPMethod method)
	{
		this.action = action;
		this.method = method;
	}
	
	/**
	 * 
	 * @param action 경로
	 * @param method 폼 전송 형식.
	 * @param charsetEncoding 문자 인코딩  
	 */
	public HTTPForm(String action, HTTPMethod method, String charsetEncoding)
	{
		this.action = action;
		this.method = method;
		this.charsetEncoding = charsetEncoding;
	}	
	
	/**
	 * 서블릿 엑션의 method 값, enctype을 기준으로 method 값 설정.
	 * @param v_method 서블릿 액션의 method 값
	 * @param v_enctype 서블릿 엑션의 enctype 값
	 */
	public void setMethod(String v_method, String v_enctype)
	{
		// Comparisons are case-sensitive. An unmatched method leaves the current method unchanged,
		// and submit falls back to GET if it is still null.
		if (HTTPMethod.POST.equals(v_method))
		{
			if (HTTPMethod.ENCTYPE_MULTIPART.equals(v_enctype)) 
			{
				method = new HTTPMultipart();
			}
			else
			{
				method = new HTTPPost();
			}
		}
		else if (HTTPMethod.GET.equals(v_method))
		{
			method = new HTTPGet();
		}
	}
	
	/**
	 * 폼의 전송 방식 지정
	 * @param method
	 */
	public void setMethod(HTTPMethod method)
	{
		this.method = method;
	}
	
	/**
	 * 문자셋 인코딩 지정
	 * @param charsetEncoding 문자셋 인코딩 값
	 */
	public void setCharsetEncoding(String charsetEncoding)
	{
		this.charsetEncoding = charsetEncoding;
	}
	
	
	/**
	 * 폼 전송.
	 * @return HTTPForm
	 * @throws IOException
	 */
	public HTTPForm submit() throws IOException
	{
		// With no method chosen, the form is sent as GET.
		if (method == null) method = new HTTPGet();
		
		HttpURLConnection connection = null;
		
		InputStream in = null;
		
		String charset = null;
		

		try
		{
			URL url = new URL(action);
			
			connection = (HttpURLConnection) url.openConnection();
			
			// 0 means no timeout for HttpURLConnection.
			connection.setConnectTimeout(connectTimeout);
			
			connection.setReadTimeout(readTimeout);

			// Everything the method needs is handed over before send(), which reads these fields.
			method.setConnection(connection);
			
			method.setListener(listener);
			
			method.setCharsetEncoding(charsetEncoding);
			
			for (String key : headers.keySet())
			{
				method.addHeader(key, headers.get(key));
			}
			
			method.setData(this.data);
			
			method.send();
			
			in = connection.getInputStream();
			
			// The charset named in the response's Content-Type; without one, the configured charset.
			String contentType = connection.getContentType();
			int at = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
			charset = at == -1 ? charsetEncoding : contentType.substring(at + 8).split(";")[0].replace("\"", "").trim();
			
			
			// With a listener, the body is passed on in chunks and content stays null. Without
			// one, the whole body is buffered into content.
			if (listener != null)
			{
				// 컨텐츠 리턴하기
				
				byte[] buf = new byte[1024];
				
				int read = 0;
				
				while ((read = in.read(buf)) != -1)
				{
					// buf is reused, so only the first read bytes of each call are valid.
					listener.onResponseWrite(buf, 0, read, charset);
				}
				
				// Reached only if reading the body finished without an IOException.
				listener.onComplete(connection.getResponseCode());
			}
			else
			{
				// 콘텐츠 컨버터
				
				BufferedInputStream buffIn = new BufferedInputStream(in);
				
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				
				try
				{ 
					byte[] buf = new byte[1024];
					
					int read = 0;
					
					while ((read = buffIn.read(buf)) != -1)
					{
						byteOut.write(buf, 0, read);
					}
					
					byteOut.flush();
				}
				finally
				{
					byteOut.close();		
				}

				this.content = byteOut.toString(charset);
			}
		}
		finally
		{
			// The stream is closed and the connection dropped whether or not sending failed.
			if (in != null) in.close();
			
			if (connection != null) connection.disconnect();
		}
		
		// Returns this, so submit().getContent() can be chained.
		return this;
	}

	/**
	 * 폼 전송 결과 받아오기
	 * @return String
	 */
	public String getContent()
	{
		return this.content;
	}
	
	/**
	 * 폼 전송 시간 지정
	 * @param connectTimeout
	 */
	public void setTimeout(int connectTimeout)
	{
		this.connectTimeout = connectTimeout;
	}
	
	/**
	 * 폼 전송 결과 읽기 시간 지정
	 * @param readTimeout
	 */
	public void setReadingTimeout(int readTimeout)
	{
		this.readTimeout = readTimeout;
	}
	
	/**
	 * HTTP 전송 경로 지정
	 * @param action
	 */
	public void setAction(String action)
	{
		this.action = action;
	}
	
	/**
	 * 데이터 추가to 서버 
	 * @param key
	 * @param value
	 * @return HTTPForm
	 */
	public HTTPForm addData(String key, Object value)
	{
		data.add(key, value);
		
		return this;
	}
	
	/**
	 * HEADER 항목 추가
	 * @param key
	 * @param value
	 * @return HTTPForm
	 */
	public HTTPForm addHeader(String key, String value)
	{
		// A later header with the same key replaces the earlier one.
		headers.put(key, value);
		
		return this;
	}
	
	/**
	 * Listener 지정. 호출 시 폼 전송에 의한 내부의 Progressing 값을 받을 수 있음.
	 * @param listener
	 */
	public void setListener(HTTPListener listener)
	{
		this.listener = listener;
	}
}
