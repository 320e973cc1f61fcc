/*
 * Builds a service through reflection and wires its dependencies by recursive calls. A method-type
 * transactional or aspect class becomes a CGLIB subclass with an interceptor; any other class is
 * built through a chosen constructor. Resource fields are then filled, a transaction manager is
 * taken from the annotation or a marked field, the injected objects' transactions are registered
 * with it, and resource methods are invoked. No instance is cached, so every dependency is a new
 * object.
 */
package com.dorbedor.factory;

import com.dorbedor.annotations.Resource;
import com.dorbedor.aop.AllAdvice;
import com.dorbedor.aop.annotations.Aspect;
import com.dorbedor.transaction.DefinedTransactionManager;
import com.dorbedor.transaction.Transaction;
import com.dorbedor.transaction.TransactionGetter;
import com.dorbedor.transaction.TransactionInterceptor;
import com.dorbedor.transaction.TransactionManager;
import com.dorbedor.transaction.TransactionalType;
import com.dorbedor.transaction.UserTransactionSessionFactory;
import com.dorbedor.transaction.annotations.Transactional;
import com.dorbedor.util.ReflectUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.sf.cglib.proxy.Callback;
import net.sf.cglib.proxy.Enhancer;

/**
 * 服务获取工厂
 *
 */
public class ServiceFactory{

	@SuppressWarnings("unchecked")
	public static final <T> T getService(Class<? extends T> clazz) throws Exception{
		Object instance = null;
		//判断该类是否为需要代理的类(是否标注映了注解@Aspect或者@Transactional)
		boolean isAspect = clazz.isAnnotationPresent(Aspect.class);
		boolean isTransaction = clazz.isAnnotationPresent(Transactional.class);

		TransactionManager transactionManager = null;

		Object handler = null;
		// Transactional wins over Aspect; the USER type sets no handler, so the class is built
		// without a proxy and only gains a session manager.
		if(isTransaction){
			Transactional tran = clazz.getAnnotation(Transactional.class);
			TransactionalType type = tran.type();
			switch (type) {
			case USER:
				transactionManager = UserTransactionSessionFactory.getFactory().openSession();
				break;
			case METHOD:
				// The inline assignment keeps the manager for registration below while also giving
				// it to the interceptor.
				handler = new TransactionInterceptor(transactionManager = new DefinedTransactionManager(), tran);
				break;
			default:
				break;
			}
		}else if(isAspect){
			Class<? extends AllAdvice> advisorClass = clazz.getAnnotation(Aspect.class).value();
			handler = new MethodInterceptor(advisorClass);
		}

		//拦截器不为空，则通过cglib获取代理对象
		if(handler != null){
			Enhancer enhancer = new Enhancer();
			enhancer.setSuperclass(clazz);
			enhancer.setCallback((Callback) handler);
			// create uses the no-argument superclass constructor, so proxied classes skip
			// constructor injection below.
			instance = enhancer.create();
		}

		//实例化：优先使用标注@Resource的构造器，否则使用最后一个构造器
		if(instance == null){
			Constructor<?>[] constructs = ReflectUtil.getConstructors(clazz);
			Constructor<?> constructor = null;
			Object[] params = null;
			// Each pass overwrites constructor, so without an annotated one the last constructor
			// ReflectUtil returns is called; params then stays null, which reflection treats as no
			// arguments.
			for(Constructor<?> construct : constructs){
				constructor = construct;
				if(construct.isAnnotationPresent(Resource.class)){
					Resource resource = constructor.getAnnotation(Resource.class);
					Class<?>[] services = resource.value();
					params = new Object[services.length];
					for(int i = 0, length = services.length; i < length; i++) {
						params[i] = getService(services[i]);
					}
					break;
				}
			}
			if(constructor != null){
				instance = constructor.newInstance(params);
			}
		}

		//为成员注入值并获取成员事物
		List<Object> trans = new ArrayList<Object>();
		Field[] fields = ReflectUtil.getFields(clazz);
		for(Field field : fields){
			field.setAccessible(true);
			//处理@Resource
			if(field.isAnnotationPresent(Resource.class)){
				// A value already set by a constructor or initializer is kept; a null field gets a
				// new service of the first listed class, else of the field's type.
				Object obj = field.get(instance);
				if(obj == null){
					Resource resource = field.getAnnotation(Resource.class);
					Class<?>[] services = resource.value();
					if(services.length == 0){
						obj = getService(field.getType());
					}else{
						obj = getService(services[0]);
					}
				}
				field.set(instance, obj);
				// Every resource field value, new or existing, is a candidate transaction for the
				// manager.
				trans.add(obj);
			}
			//处理@TransactionManager
			if(transactionManager == null && field.isAnnotationPresent(com.dorbedor.transaction.annotations.TransactionManager.class)){
				Object obj = field.get(instance);
				if(obj == null){
					obj=getService(field.getType());
					field.set(instance, obj);
				}
				transactionManager = (DefinedTransactionManager) obj;
			}
		}
		//为事务管理器添加事务
		if(transactionManager != null){
			// Objects that are neither Transaction nor TransactionGetter are ignored here.
			for(Object obj : trans){
				if(obj instanceof Transaction){
					transactionManager.addTransaction((Transaction) obj);
				}else if(obj instanceof TransactionGetter){
					transactionManager.addTransaction(((TransactionGetter) obj).getTransaction());
				}
			}
		}

		//注入方法属性
		Method[] methods = ReflectUtil.getMethods(clazz);
		for(Method method : methods){
			// Method injection runs last, passing one new service per listed class in order.
			if(method.isAnnotationPresent(Resource.class)){
				Resource resource = method.getAnnotation(Resource.class);
				Class<?>[] services = resource.value();
				Object[] params = new Object[services.length];
				for(int i = 0, length = services.length; i < length; i++) {
					params[i] = getService(services[i]);
				}
				method.setAccessible(true);
				method.invoke(instance, params);
			}
		}

		return (T) instance;
	}

}
