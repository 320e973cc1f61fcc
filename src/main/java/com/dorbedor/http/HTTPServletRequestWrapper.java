/*
 * Lets code add or replace request parameters and expose a bean's getters as read-only attributes
 * on top of a wrapped request. Values given to setParameter or setParameterValues are kept in a
 * map keyed by name. getParameter, getParameterMap and getParameterNames let those entries replace
 * request entries of the same name, while getParameterValues appends them after the request's own
 * values. Attribute lookups go to the request first and fall back to the bean given to
 * setAttribute(Object).
 */
package com.dorbedor.http;

import com.dorbedor.bean.PropertyUtil;
import com.dorbedor.util.ReflectUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 封装HttpServletRequest,为{@link com.dorbedor.http.multipart.MultipartRequest}的父类,提供通用的属性设置
 */
public class HTTPServletRequestWrapper extends HttpServletRequestWrapper{
	
	private Object attributeBean;
	/**
	 * Set values per name; a name mapped to a null array is treated by getParameter as not set.
	 */
	private Map<String, Object[]> map = new HashMap<String, Object[]>();
	
	public HTTPServletRequestWrapper(HttpServletRequest request) {
		super(getClassHttpServletRequest(request));
	}
	
	public void setParameter(String name, Object value) {
		map.put(name, new Object[] { value });
	}
	
	public void setParameterValues(String name, Object[] values) {
		map.put(name, values);
	}

	@Override
	public String getParameter(String name) {
		if (map.containsKey(name)) {
			Object[] values = map.get(name);
			if (values != null) {
				// An empty array hides the request's value and yields null.
				if(values.length == 0){
					return null;
				}else{
					// The first value is turned into text with toString, so a part object yields
					// its own toString; a null value gives null.
					return Objects.toString(values[0], null);
				}
			}	
		}
		// Reached when the name was never set or was set to a null array.
		return super.getParameter(name);
	}

	@Override
	public Map getParameterMap() {
		Map map = new HashMap();
		map.putAll(super.getParameterMap());
		// Entries here are copied last so they replace request entries of the same name. Text
		// values are String arrays, as the servlet contract has them; values with a part stay
		// Object arrays.
		map.putAll(this.map);
		for (Map.Entry<String, Object[]> entry : this.map.entrySet()) {
			try {
				if (entry.getValue() != null) map.put(entry.getKey(), Arrays.copyOf(entry.getValue(), entry.getValue().length, String[].class));
			} catch (ArrayStoreException e) {
			}
		}
		return map;
	}

	@Override
	public Enumeration getParameterNames() {
		List list = Collections.list(super.getParameterNames());
		// Request names a, b with set names b, c give a, b, c: removing first keeps a set name
		// from appearing twice.
		list.removeAll(this.map.keySet());
		list.addAll(this.map.keySet());
		return Collections.enumeration(list);
	}

	@Override
	public String[] getParameterValues(String name) {
		List list = new ArrayList();
		String[] superValues = super.getParameterValues(name);
		if (superValues != null) {
			Collections.addAll(list, superValues);
		}
		// Unlike getParameter, set values are appended rather than replacing: request x=1 with set
		// x={"2"} gives {"1", "2"}, and a null element stays null.
		Object[] values = map.get(name);
		if (values != null) {
			for (Object value : values) {
				list.add(Objects.toString(value, null));
			}
		}
		return (String[]) list.toArray(new String[list.size()]);
	}
	
	/**
	 * Distinct from the servlet setAttribute(String, Object): it only replaces the bean used as
	 * the attribute fallback.
	 */
	public final void setAttribute(Object bean){
		this.attributeBean = bean;
	}
	
	@Override
	public Object getAttribute(String name) {
		Object o;
		if((o = super.getAttribute(name)) != null){
			return o;
		}
		// Dotted names are not resolved as nested properties and yield null; any failure finding
		// or invoking the read method also yields null.
		if(this.attributeBean!=null && name.indexOf('.') == -1){
			try {
				Method m = PropertyUtil.getPropertyReadMethod(this.attributeBean.getClass(), name);
				return m!=null?m.invoke(this.attributeBean, new Object[0]):null;
			} catch (Exception e) {}			
		}
		return null;
	}
	
	@Override
	public Enumeration getAttributeNames() {
		if(this.attributeBean==null) {
			return super.getAttributeNames();
		}
		List list = Collections.list(super.getAttributeNames());
		Method[] methods = ReflectUtil.getMethods(this.attributeBean.getClass());
		for(Method m : methods) {
			// Bean property names are appended without checking for names already among the
			// request attributes.
			if((m.getModifiers() & Modifier.PUBLIC) != 0 && PropertyUtil.isGetter(m)) {
				list.add(PropertyUtil.getPropertyName(m));
			}
		}
		return Collections.enumeration(list);
	}

	/**
	 * Unwraps only one level: a plain request is kept, and for a HttpServletRequestWrapper its
	 * wrapped request is used, so that wrapper's own overrides are not consulted.
	 */
	private static HttpServletRequest getClassHttpServletRequest(final HttpServletRequest request) {
		if(request instanceof HttpServletRequestWrapper){
			HttpServletRequestWrapper wrapper = (HttpServletRequestWrapper)request;
			return (HttpServletRequest)wrapper.getRequest();
			
		}
		return request;
	}
	
}
