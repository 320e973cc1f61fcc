package com.dorbedor.bean;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * Conversion strategy called by ConvertUtil. Numeric primitives come back boxed as Object because
 * one method serves every primitive type. toPrimitiveBoolean is the separate method for boolean.
 */
public interface Convert {
	/**
	 * 转换成Date类型
	 * @param value 需要转换的值
	 * @param fmt 日期格式
	 * @return Date日期对象
	 * @throws Exception 转换出错时抛出异常
	 */
	public Date toDate(Object value, String fmt) throws Exception;
	/**
	 * 转换成Date类型
	 * @param value 需要转换的值
	 * @return Date日期对象
	 * @throws Exception 转换出错时抛出异常
	 */
	public Date toDate(Object value) throws Exception;
	/**
	 * 转换成String类型
	 * @param d Date日期对象
	 * @param fmt 日期格式
	 * @return 日期字符串
	 */
	public String toString(Date d, String fmt);
	/**
	 * 转换成String类型
	 * @param obj 需要转换的对象
	 * @return 字符串
	 */
	public String toString(Object obj);
	/**
	 * 转换成Number
	 * @param value 需要转换的值
	 * @param numType Number类型
	 * @return Number对象
	 */
	public Number toNumber(Object value, Class<?> numType);
	/**
	 * 转换成基本类型，如 int
	 * @param value 需要转换的值
	 * @param numType 基本类型
	 * @return 基本类型数值
	 */
	public Object toPrimitiveNumber(Object value, Class<?> numType);
	/**
	 * 转换成bool类型
	 * @param obj 需要转换的值
	 * @return 布尔值
	 */
	public Boolean toBoolean(Object obj);
	/**
	 * 转换成基本的bool类型
	 * @param obj 需要转换的值
	 * @return 布尔值
	 */
	public boolean toPrimitiveBoolean(Object obj);
	/**
	 * 转换成BigInteger
	 * @param obj 需要转换的对象
	 * @return BigInteger对象
	 */
	public BigInteger toBigInt(Object obj);
	/**
	 * 转换成BigDecimal
	 * @param obj 需要转换的对象
	 * @return BigDecimal对象
	 */
	public BigDecimal toBigDec(Object obj);
}
