/*
 * JSP tag that renders a named controller's output inline in the page. It looks up the
 * ApplicationMapping for name in mappingInfo, wraps the request with the parameters collected
 * through setParameter, and calls the mapping's ControllerManager include with a response wrapper
 * built on the page's writer. The body is evaluated before doEndTag, so parameters supplied while
 * it runs are in place when the include happens.
 */
package com.dorbedor.sox.tag;

import com.dorbedor.http.HTTPServletRequestWrapper;
import com.dorbedor.sox.ApplicationInfo;
import com.dorbedor.sox.ControllerManager;
import com.dorbedor.sox.ServletResponseWrapperInclude;
import com.dorbedor.util.MappingUtil;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class IncludeTag extends TagSupport implements ApplicationInfo {

	private String name = null;
	private String event = null;
	/**
	 * Parameter values keyed by name; doEndTag copies each name's values onto the wrapped request.
	 */
	private MappingUtil parameters = new MappingUtil();
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setEvent(String event) {
		this.event = event;
	}
	
	/**
	 * Package-private, so other classes in this package can set request attributes through this
	 * tag.
	 */
	final void setAttribute(String key, String value) {
		pageContext.getRequest().setAttribute(key, value);
	}
	
	final void setParameter(String name, String value) {
		parameters.add(name, value);
	}
	
	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		// A name with no mapping fails here with a JspException before any wrapping is done.
		if(!mappingInfo.containsKey(name)) {
			throw new JspException("Not found Controller manager");
		}
		try {
			ApplicationMapping appMapping = mappingInfo.get(name);
			ControllerManager ctrlMng = appMapping.ctrlMng;
			// A mapping that names its own method overrides the event attribute.
			if(appMapping.methodName != null) {
				event = appMapping.methodName;
			}
			ServletRequest servletRequest = pageContext.getRequest();
			HTTPServletRequestWrapper request = new HTTPServletRequestWrapper((HttpServletRequest) servletRequest);
			// The loop variable shadows the name field, so inside this loop name is a parameter
			// name, not the controller name.
			for(String name : parameters.getNames()) {
				request.setParameterValues(name, parameters.get(name).toArray());
			}
			ServletResponse _response = pageContext.getResponse();
			ServletResponseWrapperInclude response = new ServletResponseWrapperInclude((HttpServletResponse) _response, pageContext.getOut());
			ctrlMng.include(event, null, request, response);
		} catch(Exception e) {
			throw new JspException(e);
		} finally {
			// A pooled tag instance starts its next use unset.
			name = null;
			event = null;
			parameters = new MappingUtil();
		}
		return EVAL_PAGE;
	}

}
