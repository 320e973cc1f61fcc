/*
 * Sets each request's character encoding before handing it down the chain. init reads the
 * encoding, an Ajax marker header name, the Ajax encoding (defaulting to the configured charset)
 * and the forcing switch; doFilter prefers the Ajax encoding when the marker header reads true or
 * yes.
 */
package com.dorbedor.filter;

import com.dorbedor.conf.Configuration;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * 统一处理字符集编码的过滤器.<br><br><br>
 * 过滤器初始化参数<br>
 * 1）encoding 要使用的请求字符集编码<br>
 * 2）ajax_name 可用于识别Ajax请求的Header名称。当该Header存在且值为true或yes时，以ajax_encoding为编码<br>
 * 3）ajax_encoding ajax_name识别值时，要使用的字符集编码。默认取配置文件中的charset_encoding<br>
 * 4）ignore 忽略？默认true.该配置true则不管它是否已经设置了字符集编码，都在这里设置，否则以它自身设置的为准<br>
 *
 */
public class SetCharacterEncodingFilter implements Filter {

	protected String encoding = null;
	protected String ajax_name = null;
	protected String ajax_encoding = null;
	protected FilterConfig filterConfig = null;
	/**
	 * When true the encoding is forced on every request; when false only requests with no encoding
	 * yet are changed.
	 */
	protected boolean ignore = true;

	public void destroy() {
		this.encoding = null;
		this.filterConfig = null;
		this.ajax_name=null;
		this.ajax_encoding=null;
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		
		// 当配置为忽略或当前请求的字符编码为空时，尝试设置编码
		if (ignore || (request.getCharacterEncoding() == null)) {
			// selectEncoding is the hook subclasses can override to choose per request; this class
			// returns the init value.
			String encoding = selectEncoding(request);
			
			String header;
			//如果为Ajax请求，则以ajax请求的编码为准
			if(ajax_name!=null&&(header=((HttpServletRequest) request).getHeader(ajax_name))!=null
					&&(header.equalsIgnoreCase("true")||header.equalsIgnoreCase("yes"))){
				request.setCharacterEncoding(ajax_encoding);
			}else if (encoding != null) {
				request.setCharacterEncoding(encoding);
			}
		}

		// 交给下一个过滤器处理
		chain.doFilter(request, response);
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
		this.encoding = filterConfig.getInitParameter("encoding");
		this.ajax_name=filterConfig.getInitParameter("ajax_name");
		this.ajax_encoding=filterConfig.getInitParameter("ajax_encoding");
		if(ajax_encoding==null)
			ajax_encoding=Configuration.configure().charset_encoding;

		String value = filterConfig.getInitParameter("ignore");
		// Any value other than true or yes, in any case, turns forcing off; a missing parameter
		// keeps it on.
		if (value == null)
			this.ignore = true;
		else if (value.equalsIgnoreCase("true"))
			this.ignore = true;
		else if (value.equalsIgnoreCase("yes"))
			this.ignore = true;
		else
			this.ignore = false;

	}

	protected String selectEncoding(ServletRequest request) {
		return encoding;
	}

}
