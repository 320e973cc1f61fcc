/*
 * Loads one message bundle for this interface and shares it with every implementing class.
 */
package com.dorbedor.sox;

import com.dorbedor.util.PropertyMessageBundleUtil;

/**
 * 消息资源提供者
 */
interface MessageBundleHolder
{
	public static final PropertyMessageBundleUtil messageBundle = PropertyMessageBundleUtil
	.getBundle(MessageBundleHolder.class);
}
