/*
 * Turns an event's result into output. renderResult calls the subclass's handleEvent and maps the
 * result to a view path, which forward or include then dispatch to. A Template result is stored as
 * a request attribute and its frame becomes the view. A Viewer renders itself and picks its own
 * path. Any other non-null object is printed as text, with no dispatch.
 */
package com.dorbedor.sox;

import com.dorbedor.http.HTTPServletRequestWrapper;
import com.dorbedor.log.LogFactory;
import com.dorbedor.log.Logger;
import com.dorbedor.sox.annotations.Template;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * 结果派发器<br>
 * 实现请求分发或者包含事件处理结果
 */

abstract class ResultDispatcher
implements ApplicationInfo, ControllerManager, MessageBundleHolder
{
	private static Logger logger = LogFactory.getLogger(ResultDispatcher.class);
	
	abstract Object handleEvent(String eventName,
							  HTTPServletRequestWrapper request,
							  HttpServletResponse response)
	throws Exception;

	private String renderResult(String eventName, HTTPServletRequestWrapper request, HttpServletResponse response)
	throws Exception
	{
		Object result = handleEvent(eventName, request, response);
		// With a null result there is no view, so neither forward nor include dispatches.
		if(result == null)
			return null;
		/*
		 * 判断是否是模板类
		 * 如果是模板类那么放在属性中，之后的派发而实现模板
		 */
		if(result.getClass().isAnnotationPresent(Template.class))
		{
			Template template = result.getClass().getAnnotation(Template.class);
			// The template object is stored under the reserved key so that the frame page can read
			// its properties.
			request.setAttribute(ReservedKeyword.template, result);
			return template.frame();
		}
		else if(result instanceof Viewer)
			return ((Viewer)result).doDisplay(request, response);
		else
			response.getWriter().print(result.toString());
		// Printed text also returns null, so nothing is dispatched after it.
		return null;
	}
	
	public final void forward(String eventName, HttpServletRequest originalRequest, HttpServletResponse response)
	throws Exception
	{
		// An existing wrapper is reused, so attributes set during handleEvent are on the same
		// object that the view receives.
		HTTPServletRequestWrapper request = originalRequest instanceof HTTPServletRequestWrapper ? 
			(HTTPServletRequestWrapper)originalRequest : new HTTPServletRequestWrapper(originalRequest);
		String view = renderResult(eventName, request, response);
		logger.debug(messageBundle.getMessage("DEBUG_FORWARD", eventName, view));
		if(view != null)
		{
			RequestDispatcher dispatcher = request.getRequestDispatcher(view);
			dispatcher.forward(request, response);
		}
	}
	
	public final void include(String eventName, PageContext pageContext, HttpServletRequest originalRequest,
			HttpServletResponse response)
	throws Exception
	{
		HTTPServletRequestWrapper request = originalRequest instanceof HTTPServletRequestWrapper ? 
				(HTTPServletRequestWrapper)originalRequest : new HTTPServletRequestWrapper(originalRequest);
		// With a page context, text that the handler prints goes into the page's buffer as well.
		String view = renderResult(eventName, request, pageContext == null ? response : new ServletResponseWrapperInclude(response, pageContext.getOut()));
		logger.debug(messageBundle.getMessage("DEBUG_INCLUDE", eventName, view));
		if(view != null)
		{
			RequestDispatcher dispatcher = request.getRequestDispatcher(view);
			if(pageContext == null)
				dispatcher.include(request, response);
			else
				dispatcher.include(request, new ServletResponseWrapperInclude(response, pageContext.getOut()));
		}
	}
}
