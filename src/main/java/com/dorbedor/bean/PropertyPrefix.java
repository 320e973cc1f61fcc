package com.dorbedor.bean;

/**
 * Constant names serve as accessor prefixes, as in PropertyUtil.getMethodName(PropertyPrefix.set,
 * key).
 */
public enum PropertyPrefix {
	/**
	 * is
	 */
	is, 
	/**
	 * get
	 */
	get, 
	/**
	 * set
	 */
	set;
}
