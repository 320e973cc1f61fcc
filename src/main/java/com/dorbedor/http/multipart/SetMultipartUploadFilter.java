/*
 * Servlet filter that parses multipart/form-data requests before the rest of the chain runs. Such
 * a request is handed to MultipartRequestUploader with the configured limit and temp directory,
 * and the wrapped request goes down the chain. Afterwards every part is cleared, which deletes
 * file parts' temp files. Other requests pass through untouched.
 */
package com.dorbedor.http.multipart;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * 含有对客户端上传数据提供临时缓存功能的Filter
 */
public class SetMultipartUploadFilter implements Filter{

	/** 可上传暂存临时文件大小的限制 */
	protected long limit = 0L;
	
	/** 默认为System.getProperty("java.io.tmpdir") */
	protected String tmp = null;
	
	@Override
	public void destroy() {
		this.limit = 0L;
		this.tmp = null;
	}

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
		String contentType;
		// A request already wrapped as a MultipartRequest is not parsed again.
		if((contentType = servletRequest.getContentType())!=null && contentType.startsWith("multipart/form-data") && !(servletRequest instanceof MultipartRequest)){
			try {
				MultipartRequestUploader uploader = new MultipartRequestUploader((HttpServletRequest)servletRequest, limit, tmp);
				try {
					filterChain.doFilter(uploader.getMultipartRequest(), servletResponse);
				} finally {
					// The request's temp files are removed once the chain is done with them. getNames
					// lists a name once per part, so each name is taken once.
					for (String name : new HashSet<String>(Arrays.asList(uploader.getNames()))) {
						for (Multipart<?> part : uploader.getParts(name)) {
							part.clear();
						}
					}
				}
			} catch (Exception e) {
				// Exceptions from parsing, from later filters or servlets, and from clearing are
				// all rethrown inside a ServletException.
				throw new ServletException(e);
			}
		}else{
			filterChain.doFilter(servletRequest, servletResponse);
		}
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		// Without a tmp init parameter the system temp directory is used; limit stays 0 when not
		// configured.
		this.tmp = filterConfig.getInitParameter("tmp");
		if(this.tmp == null){
			this.tmp = System.getProperty("java.io.tmpdir");
		}
		String limit;
		if((limit = filterConfig.getInitParameter("limit")) != null){
			// Parsed as long; non-numeric text throws NumberFormatException.
			this.limit = Long.parseLong(limit);
		}
	}

}
