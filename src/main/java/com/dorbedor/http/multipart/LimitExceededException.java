/*
 * Reports a part that exceeded a size limit and keeps that limit, readable through getLimit.
 */
package com.dorbedor.http.multipart;

/**
 * 当存在表单域大小超出了限制,则抛出异常
 */
public class LimitExceededException extends MultipartException{
	
	private long limit;
	
	public long getLimit(){
		return limit;
	}
	
	public LimitExceededException(String key, long limit, String message) {
		super(key, message);
		this.limit = limit;
	}
}
