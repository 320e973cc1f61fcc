package com.dorbedor.sox;

/**
 * Interface that defines application name and event name<br>
 * User can use own implementation class
 *
 * @see ApplicationFactory
 * @see DefaultApplication
 * @see BeanApplication
 */
public interface Application {

	/**
	 * Gets application name (controller name)
	 * @return
	 */
	public String getName();

	/**
	 * Gets event name (controller method name)
	 * @return
	 */
	public String getEvent();
}
