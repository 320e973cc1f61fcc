/*
 * Checks message lookup in the property bundle found for a class: formatting with arguments, and
 * MissingResourceException for an absent key.
 */
package com.dorbedor.util;

import static org.junit.Assert.assertEquals;

import java.util.MissingResourceException;

import org.junit.Test;

public class PropertyMessageBundleUtilTest {

	@Test
	public void formatsShippedMessageWithArguments() {
		// The bundle name comes from the class's package, here com.dorbedor.bean plus message.
		PropertyMessageBundleUtil bundle = PropertyMessageBundleUtil.getBundle(com.dorbedor.bean.BindingException.class);
		assertEquals("com.dorbedor.bean.message", bundle.getName());
		assertEquals("abc must be one of x,y.", bundle.getMessage("ERROR_VALIDATE_IN", "abc", "x,y"));
	}

	@Test(expected = MissingResourceException.class)
	public void missingKeyThrows() {
		PropertyMessageBundleUtil.getBundle(com.dorbedor.db.ResultSet.class).getMessage("NO_SUCH_KEY", 1);
	}
}
