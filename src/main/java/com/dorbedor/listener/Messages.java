package com.dorbedor.listener;

import com.dorbedor.util.PropertyMessageBundleUtil;

/**
 * <pre>
 * main.note
 * 리스너에서 이용될 메세지 모음
 * </pre>
 */
interface Messages {
	/**
	 * Interface constant, so every implementing listener reads the same bundle.
	 */
	static final PropertyMessageBundleUtil bundle = PropertyMessageBundleUtil.getBundle(Messages.class);
}
