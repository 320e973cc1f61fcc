/*
 * Four letter-case modes, declared as enum constants in this order.
 */
package com.dorbedor.bean;

public enum BindingCase {
	INSENSITIVE,
	SENSITIVE,
	UPPER,
	LOWER
}
