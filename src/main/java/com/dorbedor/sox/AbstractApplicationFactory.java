package com.dorbedor.sox;

import com.dorbedor.exception.NotDefinedException;
import com.dorbedor.sox.annotations.Controller;
import com.dorbedor.sox.annotations.Default;

/**
 * Application Method Invocation factory abstract class
 *
 * @see ApplicationManager
 * @see ApplicationListener
 * @see ControllerManager
 */
public abstract class AbstractApplicationFactory implements ApplicationFactory {

	/**
	 * Generate URL by using Application instance
	 * @param application
	 * @return
	 */
	@Override
	public String createUrlPath(Application application) {
		return createUrlPath(application.getName(), application.getEvent());
	}

	/**
	 * Generate URL by using controller name and event name
	 * @param controllerClass
	 * @param event
	 * @return
	 */
	@Override
	public String createUrlPath(Class<?> controllerClass, String event) {
		if (!controllerClass.isAnnotationPresent(Controller.class))
			throw new NotDefinedException(Controller.class.toString());
		Controller ctrBean = controllerClass.getAnnotation(Controller.class);		
		return createUrlPath(ctrBean.value(), event);
	}

	/**
	 * Generate URL by using controller name and the 'Default' annotation's index event
	 * @param controllerClass
	 * @return
	 */
	@Override
	public String createUrlPath(Class<?> controllerClass) {
		if (!controllerClass.isAnnotationPresent(Controller.class))
			throw new NotDefinedException(Controller.class.toString());
		if (!controllerClass.isAnnotationPresent(Default.class))
			throw new NotDefinedException(Default.class.toString());
		Controller ctrBean = controllerClass.getAnnotation(Controller.class);
		Default defBean = controllerClass.getAnnotation(Default.class);		
		return createUrlPath(ctrBean.value(), defBean.indexEvent());
	}
}
