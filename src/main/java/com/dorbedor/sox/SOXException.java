/*
 * The framework's general unchecked exception, raised for example for a non-controller class or a
 * missing event method.
 */
package com.dorbedor.sox;

/**
 * Simple WebFlow的异常类<br>
 * 完全继承RuntimeException
 */
public class SOXException extends RuntimeException
{
	public SOXException() {}
	
	public SOXException(String message, Throwable cause)
	{ super(message, cause); }
	
	public SOXException(String message)
	{ super(message); }
	
	public SOXException(Throwable cause)
	{ super(cause); }
}
