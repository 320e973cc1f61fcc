package com.dorbedor.http;

import com.dorbedor.util.MappingUtil;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * HTTP Method 에 따른 처리를 담당
 */
public interface HTTPMethod
{

	/**
	 * Matched case-sensitively against form attribute values in HTTPForm.setMethod.
	 */
	public static final String POST = "POST";
	
	public static final String GET = "GET";
	
	public static final String ENCTYPE_MULTIPART = "multipart/form-data";
	
	/**
	 * 인코딩 셋팅
	 * @param charsetEncoding
	 */
	public void setCharsetEncoding(String charsetEncoding);
	
	/**
	 * 전송할 데이터
	 * @param data
	 */
	public void setData(MappingUtil data);
	
    /**
     * HTTP connection 
     * @param connection
     */
	public void setConnection(HttpURLConnection connection);
	
    /**
     * 리스너
     * @param listener
     */
	public void setListener(HTTPListener listener);
	
	
    /**
     * HTTP Header 및 파라미터 추가
     * 
     * @param key 키값
     * @param value 데이터 값
     */
	public HTTPMethod addHeader(String key, String value);
	
	/**
	 * HTTPGet and its subclasses always throw NotSupportedException; data is given through setData
	 * instead.
	 */
	public HTTPMethod addData  (String key, Object value);
	
	
    /**
     * 전송. HTTP Method 에 따라 각각의 역할
     * 
     * @throws IOException
     */
	public void send() throws IOException;
}
