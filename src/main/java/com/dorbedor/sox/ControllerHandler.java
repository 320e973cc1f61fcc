package com.dorbedor.sox;

import com.dorbedor.bean.BindingCase;
import com.dorbedor.bean.BindingUtil;
import com.dorbedor.factory.InstanceFactory;
import com.dorbedor.http.HTTPServletRequestWrapper;
import com.dorbedor.http.multipart.MultipartRequest;
import com.dorbedor.http.multipart.MultipartRequestFactory;
import com.dorbedor.http.multipart.MultipartRequestUploader;
import com.dorbedor.sox.annotations.Controller;
import com.dorbedor.sox.annotations.Default;
import com.dorbedor.sox.annotations.Form;
import com.dorbedor.sox.annotations.Interceptor;
import com.dorbedor.sox.annotations.Multipart;
import com.dorbedor.sox.annotations.RequestEventMapping;
import com.dorbedor.sox.annotations.RequestMethod;
import com.dorbedor.sox.annotations.RequiredTargetAttr;
import com.dorbedor.sox.annotations.SELF;
import com.dorbedor.sox.interceptor.ApplicationInfoAware;
import com.dorbedor.sox.interceptor.ControllerThrowsAdvice;
import com.dorbedor.sox.interceptor.ServletArgumentAware;
import com.dorbedor.util.ObjectUtil;
import com.dorbedor.util.ReflectUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import javax.servlet.http.HttpServletResponse;

/**
 * 控制器处理器<br>
 * 在此类中调用真正的事件处理方法，并处理拦截器<br>
 * 方法{@code handleEvent}是处理真正的请求，提供给调度器进行调度
 */

final class ControllerHandler extends ResultDispatcher
{
	private String name;
	private Class<?> cls;
	
	/**
	 * 构造控制器处理器
	 * @param name 控制器类的名称
	 * @param cls 控制器类的类型
	 * @throws SOXException 当 cls指向的类型不是拥有{@code @Controller}的POJO
	 * 将抛出此异常
	 */
	public ControllerHandler(String name, Class<?> cls)
	{
		// Rejected here, so handleEvent can assume a @Controller class.
		if(!cls.isAnnotationPresent(Controller.class))
			throw new SOXException(messageBundle.getMessage("ERROR_NOT_CONTROLLER", cls));
		this.name = name;
		this.cls = cls;
	}
	
	@Override
	final Object handleEvent(
		String eventName,
		HTTPServletRequestWrapper request,
		HttpServletResponse response
	)
	throws Exception
	{
		/*
		 * 默认事件处理方法设置
		 */
		Default d = cls.isAnnotationPresent(Default.class) ?
				cls.getAnnotation(Default.class) : null;
		
		Object handle = InstanceFactory.getInstance(cls);
		/*
		 * 事件形参数部分支持
		 */
		Object form = null;
		FormFactory formFactory = null;
		if(cls.isAnnotationPresent(Form.class))
		{
			Form f = cls.getAnnotation(Form.class);
			Class<?> formType = f.value();
			/*
			 * 指定为SELF时使用控制器本身作为表单
			 * 否则使用注解Form指定的类
			 */
			form = formType == SELF.class ? handle : formType.newInstance();
			formFactory = f.factory().newInstance();
		}
		
		/*
		 * 默认事件
		 */
		if(d != null && ObjectUtil.empty(eventName))
			eventName = d.indexEvent();
		
		/*
		 * 先在方法中找出兴趣方法
		 */
		Method target = findEventMethod(eventName,
				request.getMethod());
		/*
		 * 调用ApplicationInfoAware
		 */
		if(handle instanceof ApplicationInfoAware)
		{
			((ApplicationInfoAware)handle)
			.setApplicationInfo(factoryInfo.factory,
					this,
					eventName,
					target == null ? null : target.getName());
		}
		/*
		 * 调用ServletArgumentAware
		 */
		if(handle instanceof ServletArgumentAware)
			((ServletArgumentAware)handle).setArgument(request, response, form);
		/*
		 * 还找不到？
		 * 再在注解Default中指定的默认事件方法中寻找
		 */
		if(target == null &&
			d != null &&
			!ObjectUtil.empty(d.value()))
			target = findEventMethod(d.value(), request.getMethod());
		
		// By now the event name, or the indexEvent when it was empty, was tried first, then
		// Default.value(). The aware callbacks already ran with the first result, so the method
		// name they got may be null.
		if(target == null)
			throw new SOXException(messageBundle.getMessage("ERROR_NO_SUCH_METHOD", eventName, cls));
		
		// Failures from multipart parsing, binding, the interceptor and the handler all reach
		// afterThrowing. Failures while creating the form or its factory occur before this block
		// and do not.
		// The view is forwarded with the request given here, which a multipart request only wraps.
		HTTPServletRequestWrapper dispatched = request;
		try
		{
			/*
			 * 判断返回的请求是否实现multipart的上传请求
			 * 判断是否注解上的事件处理方法有Multipart注解
			 */
			if(target.isAnnotationPresent(Multipart.class) &&
				!(request instanceof MultipartRequest) &&
				request.getContentType() != null && request.getContentType().startsWith("multipart/form-data"))
			{
				// Skipped when the request is already a MultipartRequest, so an already parsed
				// request is not parsed again, and when it is not multipart, so its fields bind as
				// they are.
				Multipart mp = target.getAnnotation(Multipart.class);
				Class<? extends MultipartRequestFactory> factoryCls = mp.factory();
				long limit = mp.limit();
				String tmp = mp.tmp();
				String enc = mp.charEncoding();
				
				// An empty charEncoding falls back to the request's own encoding.
				if("".equals(enc))
					enc = request.getCharacterEncoding();
				MultipartRequestFactory requestFactory = factoryCls.newInstance();
				MultipartRequestUploader uploader = requestFactory.getInstance(request,
						limit, tmp, enc);
				// The request is replaced before form binding, so binding and the invocation use the
				// multipart request.
				request = uploader.getMultipartRequest();
			}
			/*
			 * 这时完全生成了request，再将request中的表单内容注入到form中
			 * 当事件处理方法有RequiredTargetAttr注解时，按其指定的属性进行校验绑定
			 * 否则采用不校验的绑定
			 */
			if(form != null)
				formFactory
				.bind(target.isAnnotationPresent(
						RequiredTargetAttr.class) ? BindingUtil
								.getInstance(BindingCase.SENSITIVE,
										target.getAnnotation(RequiredTargetAttr.class)
										.value()) : BindingUtil.getNoneValidateInstance(BindingCase.SENSITIVE),
						form,
						request
				);

				
			/*
			 * 添加拦截器
			 * 拦截器可以在方法前以及类前
			 * 优先级为方法＞类
			 */
			Interceptor inter = target.isAnnotationPresent(Interceptor.class) ?
					target.getAnnotation(Interceptor.class) :
						cls.isAnnotationPresent(Interceptor.class) ?
								cls.getAnnotation(Interceptor.class) : null;
							
			HandlerInvocation handlerInvo = 
			new HandlerInvocation(
				eventName,
				target,
				handle,
				form,
				request,
				response
			);
			
			/*
			 * 直接实例化拦截器，不经过IOC
			 */
			Object retval = 
			inter != null ?
					inter.value().newInstance().invoke(handlerInvo) : handlerInvo.proceed();
			/*
			 *系统发现表单类并注入到requests中
			 */
			if(form != null)
				dispatched.setAttribute(form);
			/*
			 * 为渲染器提供Controller本身，而不是必须返回了Viewer才可渲染
			 */
			request.setAttribute(ReservedKeyword.controller, handle);
			// The form and the controller are stored as attributes only on success. After an
			// exception, afterThrowing's value is returned without them.
			return retval;
		}
		/*
		 *调用控制器异常处理方法 
		 */
		catch(Exception e)
		{
			// Only Exception is caught; Errors always propagate. The event method's own exception
			// is handed on, not the reflective call's wrapper.
			if(e instanceof InvocationTargetException && e.getCause() instanceof Exception)
				e = (Exception) e.getCause();
			if(handle instanceof ControllerThrowsAdvice)
				return ((ControllerThrowsAdvice)handle).afterThrowing(e);
			else
				throw e;
		}
	}
	
	public final String getName()
	{ return name; }

	public final Class<?> getControllerClass()
	{ return cls; }
	
	/*
	 * 调度方法会通过此方法寻找事件方法
	 */
	private final Method findEventMethod(String eventName, String requestMethod)
	{
		Method[] methods = ReflectUtil.getMethods(cls);
		// Only public methods can handle events.
		for(Method m : methods)
		{
			/*
			 * 判断该方法是否事件处理方法
			 * 方法修饰应该为public
			 */
			if((m.getModifiers() & Modifier.PUBLIC) != 0)
			{
				String methodName = m.getName();
				/*
				 * 判断方法名是否等于事件名
				 * 如果方法有RequestMethod，那么还要判断请求方法是否相等，忽略大小写
				 * 事件名与方法名不等时，需要通过RequestEventMapping注解标注该方法
				 * 的事件名称
				 */
				if(methodName.equals(eventName))
				{
					// A method whose name matches but whose request method differs is skipped
					// entirely. Its RequestEventMapping is not checked, and the search moves on to
					// the next method.
					if(!m.isAnnotationPresent(RequestMethod.class)
					||m.getAnnotation(RequestMethod.class).
					value().name().
					equalsIgnoreCase(requestMethod))
						return m;
				}
				/*
				 * 判断是否有RequestEventMapping注解
				 */
				else
				{
					if(m.isAnnotationPresent(RequestEventMapping.class))
					{
						RequestEventMapping mapping = m.getAnnotation(RequestEventMapping.class);
						String[] arr = mapping.value();
						// binarySearch needs sorted input, so the mapped names are sorted on every
						// lookup.
						Arrays.sort(arr);
						if(Arrays.binarySearch(arr, eventName) >= 0)
						{
							if(!m.isAnnotationPresent(RequestMethod.class)
									||m.getAnnotation(RequestMethod.class).
									value().name().
									equalsIgnoreCase(requestMethod))
								return m;
						}
					}
				}
			}
		}
		// Null means no match; handleEvent then tries Default.value() and throws if that fails
		// too.
		return null;
	}
}
