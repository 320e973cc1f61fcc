/*
 * Unchecked exception for errors while reading a multipart/form-data body.
 */
package com.dorbedor.http.multipart;

/**
 * <p>multipart/form-data格式的表单主体进行解析出现异常时抛出</p>
 */
@SuppressWarnings("serial")
public class MultipartException extends RuntimeException {
	
	public String getName(){
		return null;
	}
	
	/**
	 * 构造一个默认的{@link MultipartException}对象
	 */
	public MultipartException() {
		super();
	}
	
	/**
	 * 为异常设置message内容
	 * 
	 * @param message 异常的描述
	 */
	public MultipartException(String message) {
		super(message);
	}
	
	/**
	 * The name argument is not stored, so getName still returns null; only the message is kept.
	 */
	public MultipartException(String name, String message){
		super(message);
	}
	
}
