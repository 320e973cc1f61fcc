/*
 * Admits or rejects requests by HTTP method using allow and deny lists from init parameters;
 * rejected requests get status 405 and never reach the chain.
 */
package com.dorbedor.filter;

import com.dorbedor.util.ObjectUtil;

import java.io.IOException;
import java.util.Arrays;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 设置请求方法过滤器,该过滤器使用以下初始化参数<br>
 * 1）allow 允许的请求方法,以“,”分割,区分大小写,如GET,POST,OPTIONS<br>
 * 2）deny 禁止的请求方法,以“,”分割,同上<br><br>
 *
 */
public class SetHttpMethodFilter implements Filter {

	private String[] allowed;
	private String[] denied;

	@Override
	public void destroy() {
		allowed=null;
		denied=null;
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		
		//请求方法是否安全
		boolean safe=false;
		
		// When both lists are set the deny check overwrites the allow result, so allow=GET with
		// deny=PUT still admits POST.
		String method=((HttpServletRequest) request).getMethod();
		
		//如果允许的不为空，则判断是否在允许列表中
		if(!ObjectUtil.empty(allowed))
			safe=Arrays.binarySearch(allowed, method)>=0;
		
		//如果禁止的不为空，则以是否不在禁止列表中为准
		if(!ObjectUtil.empty(denied))
			safe=Arrays.binarySearch(denied,method)<0;
		
		//安全则过滤器链继续
		if(safe)
			chain.doFilter(request, response);
		//否则不支持响应请求方法
		else{
			((HttpServletResponse)response).setStatus(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
		}
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		//得到两种数据
		String allow=filterConfig.getInitParameter("allow");
		String deny=filterConfig.getInitParameter("deny");
		
		if(allow!=null)
			allowed=allow.split(",");
		if(deny!=null)
			denied=deny.split(",");
		
		// Sorting is required because doFilter uses binarySearch; entries are not trimmed, so a
		// space after a comma becomes part of the method name.
		if(allowed!=null)
			Arrays.sort(allowed);
		if(denied!=null)
			Arrays.sort(denied);
	}

}
