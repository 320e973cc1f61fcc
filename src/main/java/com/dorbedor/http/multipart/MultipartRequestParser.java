/*
 * Checks that a request is a POST with a multipart/form-data content type, feeds its input stream
 * to the parser, and through parsing() parses the body and wraps the request as a
 * MultipartRequest.
 */
package com.dorbedor.http.multipart;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>本类用于将{@link javax.servlet.http.HttpServletRequest}包装成{@link MultipartRequest}</p>
 */
@SuppressWarnings("unchecked")
public class MultipartRequestParser extends MultipartParser{
	
	private HttpServletRequest request;
	
	/**
	 * 构建一个指定{@code charset}编码格式的实例
	 */
	public MultipartRequestParser(HttpServletRequest request, String charset) throws IOException{
		// The input stream is taken by the super call before the method and content type checks
		// run.
		super(new InputStreamLineReader(request.getInputStream()), charset);
		String contentType = request.getContentType();
		// Method case is ignored, but the content type prefix is compared case-sensitively.
		if(!request.getMethod().toUpperCase().equals("POST")){
			throw new MultipartException("method type is not POST");
		}else if(contentType == null){
			throw new MultipartException("contentType is null");
		}else if(!contentType.startsWith("multipart/form-data")){
			throw new MultipartException("contentType is not MULTIPART");
		}
		this.request = request;
	}
	
	public MultipartRequestParser(HttpServletRequest request) throws IOException{
		// Uses the request's declared encoding; without one the parser keeps the configured charset.
		this(request, request.getCharacterEncoding());
	}
	
	public MultipartRequest parsing() throws LimitExceededException, IOException{
		super.parseBody();
		// The parser itself is passed as the parse result that MultipartRequest reads.
		return new MultipartRequest(this.request, this);
	}
}
