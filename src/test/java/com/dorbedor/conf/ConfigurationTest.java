package com.dorbedor.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ConfigurationTest {

	static {
		// Surefire gives each test class its own JVM, so these are read by Configuration's first use.
		System.setProperty("com.dorbedor.log.Logger", "com.dorbedor.log.sample.LoggerSample2");
		System.setProperty("com.dorbedor.cacheable", "false");
	}

	@Test
	public void bundleValuesAndSystemPropertyOverrides() {
		Config config = Configuration.configure();
		assertEquals("UTF-8", config.charset_encoding);
		assertEquals("com.dorbedor.rmi.sample", config.rmi_packagename);
		assertEquals("com.dorbedor.log.sample.LoggerSample2", config.logger_classname);
		assertFalse(config.cacheable);
	}
}
