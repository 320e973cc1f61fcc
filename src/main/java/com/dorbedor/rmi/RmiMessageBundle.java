package com.dorbedor.rmi;

import com.dorbedor.util.PropertyMessageBundleUtil;

/** localization message resource bundle */
interface RmiMessageBundle {
	/** message bundle entity */
	PropertyMessageBundleUtil messages = PropertyMessageBundleUtil.getBundle(RmiMessageBundle.class);
}
