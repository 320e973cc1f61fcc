/*
 * Gives implementing types one message bundle, looked up by this interface's class.
 */
package com.dorbedor.db;

import com.dorbedor.util.PropertyMessageBundleUtil;

interface DbMessages
{
    PropertyMessageBundleUtil bundle = PropertyMessageBundleUtil.getBundle(DbMessages.class);
}
