/*
 * CGLIB callback that wraps each intercepted call in five advice phases: before, the call itself,
 * after-returning, after-throwing in catch, and after in finally. In each phase an advice class
 * named by a method annotation wins over the class-level advisor; with neither, the phase is
 * skipped, and the call runs the real superclass method.
 */
package com.dorbedor.factory;

import com.dorbedor.aop.AfterAdvice;
import com.dorbedor.aop.AfterReturningAdvice;
import com.dorbedor.aop.AllAdvice;
import com.dorbedor.aop.AroundAdvice;
import com.dorbedor.aop.BeforeAdvice;
import com.dorbedor.aop.NONE;
import com.dorbedor.aop.ThrowsAdvice;
import com.dorbedor.aop.annotations.After;
import com.dorbedor.aop.annotations.AfterReturning;
import com.dorbedor.aop.annotations.Around;
import com.dorbedor.aop.annotations.Before;
import com.dorbedor.aop.annotations.Throws;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.MethodProxy;

public class MethodInterceptor implements net.sf.cglib.proxy.MethodInterceptor{


	/**
	 * Class-level advisor type; NONE.class marks that no class-level advice applies.
	 */
	private Class<? extends AllAdvice> advisorClass;

	public MethodInterceptor(Class<? extends AllAdvice> advisorClass) {
		this.advisorClass = advisorClass;
	}

	@Override
	public Object intercept(Object source, Method method, Object[] args, MethodProxy proxy) throws Throwable {
		
		//过滤掉finalize方法
		if ("finalize".equals(method.getName()) && method.getParameterTypes().length == 0) {
			// Finalization by the garbage collector thus runs neither advice nor the superclass
			// finalize.
			return null;
		}
		
		Object returnValue = null;

		// A new advisor is created on every call, so no advisor state carries between calls; it
		// needs an accessible no-argument constructor.
		AllAdvice advice =advisorClass == NONE.class ? null : advisorClass.newInstance();

		try{
			//调用前
			if(method.isAnnotationPresent(Before.class)){
				BeforeAdvice before=method.getAnnotation(Before.class).value().newInstance();
				before.before(method, args, source);
			}else if(advice!=null){
				advice.before(method, args, source);
			}
			
			//执行方法
			if(method.isAnnotationPresent(Around.class)){
				AroundAdvice around=method.getAnnotation(Around.class).value().newInstance();
				returnValue=around.invoke(method, args, source, proxy);
			}else if(advice!=null){
				returnValue=advice.invoke(method, args, source, proxy);
			}else{
				returnValue=proxy.invokeSuper(source, args);
			}
			
			//执行成功后
			if(method.isAnnotationPresent(AfterReturning.class)){
				AfterReturningAdvice afterReturn=method.getAnnotation(AfterReturning.class).value().newInstance();
				afterReturn.afterReturning(source, method, args, returnValue);
			}else if(advice!=null){
				advice.afterReturning(source, method, args, returnValue);
			}
		}catch(Exception e){
			//抛出异常
			if(method.isAnnotationPresent(Throws.class)){
				ThrowsAdvice throwsAdvice=method.getAnnotation(Throws.class).value().newInstance();
				throwsAdvice.afterThrowing(e);
			}else if(advice!=null){
				advice.afterThrowing(e);
			}
			// Rethrowing means advice sees the exception but cannot swallow it; only Exception is
			// caught, so an Error skips throws advice yet still runs after advice.
			throw e;
		}finally{
			//执行之后,无论方法是否抛出异常，该方法都执行
			if(method.isAnnotationPresent(After.class)){
				AfterAdvice after=method.getAnnotation(After.class).value().newInstance();
				after.after(method, args, source);
			}else if(advice!=null){
				advice.after(method, args, source);
			}
		}

		return returnValue;

	}





}
