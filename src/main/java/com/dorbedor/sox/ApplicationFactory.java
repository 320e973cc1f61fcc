package com.dorbedor.sox;

import javax.servlet.http.HttpServletRequest;

/**
 * Application Information Factory<br>
 * Interface for Application instance generate<br>
 * ### If use this interface, user can use own application name and event name
 * when controller method invocation ###
 *
 * @see ApplicationFilter
 */
public interface ApplicationFactory {

	/**
	 * Application instance creator <br>
	 * Get application name by HttpServletRequest instance to invoke method
	 * @param request
	 * @return
	 */
	public Application getApplication(HttpServletRequest request);

	/**
	 * generate URL by Application instance
	 * @param application
	 * @return
	 */
	public String createUrlPath(Application application);

	/**
	 * generate URL by controller name and event name
	 * @param controllerClass
	 * @param event
	 * @return
	 */
	public String createUrlPath(Class<?> controllerClass, String event);

	/**
	 * generate URL by controller name's 'Default' Annotation
	 * @param controllerClass
	 * @return
	 */
	public String createUrlPath(Class<?> controllerClass);

	/**
	 * generate URL by controller name and event name
	 * @param controllerName
	 * @param event
	 * @return
	 */
	public String createUrlPath(String controllerName, String event);
}
