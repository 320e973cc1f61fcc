/*
 * Unchecked exception that carries a property name set by both constructors.
 */
package com.dorbedor.bean;

public class BindingException extends RuntimeException {

	private String propertyName;

	/**
	 * Package-private: it wraps a cause, and the message comes from that cause rather than the
	 * name.
	 */
	BindingException(String propName, Throwable cause) {
		super(cause);
		this.propertyName = propName;
	}

	public BindingException(String propName) {
		super(propName);
		this.propertyName=propName;
	}

	public String getPropertyName() {
		return propertyName;
	}

	final void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
}
