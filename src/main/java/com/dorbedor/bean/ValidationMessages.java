/*
 * Package-private interface that gives implementors such as PropertyUtil one shared message bundle
 * and the inherited error code constants; the bundle is created when the interface is initialized.
 */
package com.dorbedor.bean;

import com.dorbedor.util.PropertyMessageBundleUtil;

/* message bundle shared by the bean package */
interface ValidationMessages extends ValidateErrCode {
  public static PropertyMessageBundleUtil messages = PropertyMessageBundleUtil.getBundle(ValidationMessages.class);

  public static String getMessage(String key, Object... params) {
    return messages.getMessage(key, params);
  }
}
