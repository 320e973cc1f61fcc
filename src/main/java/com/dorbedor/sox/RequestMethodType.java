package com.dorbedor.sox;

/**
 * 请求方法类型
 * @see RequestMethod
 */
public enum RequestMethodType
{
	/**
	 * Compared case-insensitively with the HTTP method name in ControllerHandler.findEventMethod.
	 */
	POST,GET;
}
