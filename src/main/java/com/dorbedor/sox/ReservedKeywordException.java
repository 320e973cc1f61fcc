/*
 * Unchecked exception; each of its four constructors just passes the message and cause to
 * RuntimeException.
 */
package com.dorbedor.sox;

/**
 * 保留关键词异常，当发现配置文件中存在保留关键词时抛出
 */

public class ReservedKeywordException extends RuntimeException
{
	public ReservedKeywordException() {}
	
	public ReservedKeywordException(String message, Throwable cause)
	{ super(message, cause); }
	
	public ReservedKeywordException(String message)
	{ super(message); }
	
	public ReservedKeywordException(Throwable cause)
	{ super(cause); }
}
