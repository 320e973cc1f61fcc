package com.dorbedor.bean;

/**
 * Supplies a Convert implementation.
 */
public interface ConvertFactory {
	/**
	 * 获取转换类
	 * @return 转换类
	 */
	public Convert getConvert();
}
