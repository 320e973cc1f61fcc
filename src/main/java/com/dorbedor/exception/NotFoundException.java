/*
 * Unchecked exception carrying only a message, passed to RuntimeException.
 */
package com.dorbedor.exception;

/**
 * 未找到异常（非检查异常）
 *
 */
public class NotFoundException extends RuntimeException{

	public NotFoundException(String message) {
		super(message);
	}

}
