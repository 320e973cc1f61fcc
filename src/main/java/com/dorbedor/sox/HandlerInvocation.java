/*
 * Holds one event call (the chosen method, the controller instance, the form, the request and the
 * response) so that an interceptor can inspect it through the getters and run it with proceed, or
 * ControllerHandler can call proceed itself when there is no interceptor. proceed either passes on
 * the arguments it is given or builds them from the method signature.
 */
package com.dorbedor.sox;

import com.dorbedor.bean.BindingCase;
import com.dorbedor.bean.BindingUtil;
import com.dorbedor.bean.ConvertUtil;
import com.dorbedor.sox.annotations.RequestBeanBinding;
import com.dorbedor.sox.annotations.RequestParam;
import com.dorbedor.util.ObjectUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 事件处理方法的调用拦截结构
 * 在真正执行事件处理器之前，将调用封装到此结构中，
 * 在结构中进行更细致的调用前后处理，类似AOP
 * @see ControllerHandler
 */
public final class HandlerInvocation
{
	private String eventName;
	private Method method;
	private Object handler;
	private Object form;
	private HttpServletRequest request;
	private HttpServletResponse response;
	
	HandlerInvocation(
		String eventName,
		Method method,
		Object handler,
		Object form,
		HttpServletRequest request,
		HttpServletResponse response
	)
	{
		this.eventName = eventName;
		this.method = method;
		this.handler = handler;
		this.form = form;
		this.request = request;
		this.response = response;
	}
	
	/**
	 * 调用真正的事件处理方法
	 * @param args 调用参数，为空时按方法签名自动注入
	 * @return 事件处理方法执行后返回的结果
	 */
	public final Object proceed(Object... args) throws Exception
	{
		// When args is empty as ObjectUtil.empty judges it, one value is built per parameter in
		// declaration order, so the list always matches the signature's length.
		if(ObjectUtil.empty(args))
		{
			Class<?>[] types = method.getParameterTypes();
			List<Object> list = new ArrayList<Object>();
			Annotation[][] annotations =  method.getParameterAnnotations();
			for(int x = 0, z = annotations.length;x < z;x++)
			{
				Class<?> type = types[x];
				// The order of these tests decides ties: a parameter typed Object accepts the
				// request, the response and the form alike, and gets the request because it is
				// tested first.
				if(type.isAssignableFrom(request.getClass()))
					list.add(request);
				else if(type.isAssignableFrom(response.getClass()))
					list.add(response);
				else if(form != null && type.isAssignableFrom(form.getClass()))
					list.add(form);
				else
				{
					RequestParam param = null;
					RequestBeanBinding binding = null;
					for(Annotation each : annotations[x])
					{
						if(each instanceof RequestParam)
							param = (RequestParam)each;
						if(each instanceof RequestBeanBinding)
							binding = (RequestBeanBinding)each;
					}
					// RequestParam wins over RequestBeanBinding when both are present. A parameter
					// that is absent from the request yields null from getParameterValues, and
					// that null is what ConvertUtil receives.
					if(param != null)
					{
						String name = param.value();
						String[] strs = request.getParameterValues(name);
						/*
						 * 根据类型进行值转换，如果是集合和数组的话则按实际数量转换
						 */
						list.add(ConvertUtil.convert(strs, type));
					}
					else if(binding != null)
					{
						// Class.newInstance needs an accessible no-argument constructor, otherwise
						// it throws; that exception, like any other from proceed, reaches
						// ControllerHandler's afterThrowing.
						Object bean = type.newInstance();
						BindingUtil.getNoneValidateInstance(BindingCase.SENSITIVE)
						.cloneEntity(bean, request);
						list.add(bean);
					}
					else//无法注入的参数传入null
						list.add(null);
				}
			}
			args = list.toArray();
		}
		// An exception thrown by the event method comes out of invoke wrapped in
		// InvocationTargetException, and ControllerHandler unwraps it.
		method.setAccessible(true);
		return method.invoke(handler, args);
	}
	
	/**
	 * 得到事件处理器
	 * @return
	 */
	public final Object getHandler() { return handler; }
	
	/**
	 * 得到事件名称
	 * @return
	 */
	public final String getEventName() { return eventName; }
	
	/**
	 * 得到处理事件的Controller方法
	 * @return
	 */
	public final Method getMethod() { return method; }
	
	/**
	 * 得到Controller方法的名称
	 * 从method属性得到
	 * @return
	 */
	public final String getMethodName() { return method.getName(); }
	
	/**
	 * 得到HttpServletRequest
	 * @return
	 */
	public final HttpServletRequest getRequest() { return request; }
	
	/**
	 * 得到HttpServletResponse
	 * @return
	 */
	public final HttpServletResponse getResponse() { return response; }
	
	/**
	 * 得到事件参数对象
	 * @return
	 */
	public final Object getForm() { return form; }
}
