package com.dorbedor.http;

import com.dorbedor.exception.NotSupportedException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 통신에서 GET Method 방식으로 전송
 */
public class HTTPGet extends HTTPMethodWrapper
{
	/**
	 * Headers are kept until send(). HTTPPost and HTTPMultipart read the same map.
	 */
	Map<String, String> headers = new HashMap<String, String>();
	
	/**
	 * 데이터 추가to 서버 (지원하지 않음)
	 * @param key 키값
	 * @param value 데이터 값 
	 * @return HTTPMethod
	 * @throws NotSupportedException 항상 발생
	 */
	public HTTPMethod addData(String key, Object value)
	{
		// GET carries no body, so data cannot be added here. Data passed through setData is not
		// sent by this send().
		throw new NotSupportedException();
	}
	
	/**
	 * 확장 헤더 추가
	 * @param k 키값
	 * @param v 데이터 값 
	 * @return HTTPMethod
	 */
	public HTTPMethod addHeader(String k, String v)
	{
		headers.put(k, v);
		
		return this;
	}
	
	/**
	 * 전송
	 * @throws IOException
	 */
	public void send() throws IOException
	{
		for (String key : headers.keySet())
		{
			// addRequestProperty appends another value if the key is already set.
			connection.addRequestProperty(key, headers.get(key));	
		}

		connection.connect();
	}
}
