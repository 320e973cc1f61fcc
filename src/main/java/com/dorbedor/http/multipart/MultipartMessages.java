/*
 * Gives each implementing class one shared message bundle, looked up by this interface's class.
 */
package com.dorbedor.http.multipart;

import com.dorbedor.util.PropertyMessageBundleUtil;

/**
 * MultipartMessages
 * 
 */

interface MultipartMessages {

	static PropertyMessageBundleUtil bundle = PropertyMessageBundleUtil.getBundle(MultipartMessages.class);

}
