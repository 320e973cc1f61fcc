/*
 * Builds one Config in a static initializer when the class is first used, and configure() hands
 * out that same instance. Each setting starts at its Config default and is replaced by the entry
 * in the "pan" bundle when present; a missing key is only logged, or ignored silently for the RMI
 * package. System properties for the logger class and the cacheable flag are read last, so they
 * override both the defaults and the bundle.
 */
package com.dorbedor.conf;

import com.dorbedor.bean.Convert;
import com.dorbedor.bean.DefaultConvert;
import com.dorbedor.log.Logger;
import com.dorbedor.log.LoggerConsole;
import com.dorbedor.util.PropertyMessageBundleUtil;

import java.util.MissingResourceException;

public class Configuration {
  private static Config config = null;

  static {
    /* configuration properties loading ... */
    config = new Config();

    // A console logger is built directly, because the configured logger class is still being read
    // at this point.
    final Logger logger = new LoggerConsole(Configuration.class);
    PropertyMessageBundleUtil propertyMessageBundleUtil = PropertyMessageBundleUtil.getBundle(config.config_properties);

    try {
      config.charset_encoding = propertyMessageBundleUtil.getMessage("com.dorbedor.conf.Config.charset_encoding");
    } catch (MissingResourceException e) {
      logger.debug("default charset encoding loading...");
    }

    try {
      config.logger_classname = propertyMessageBundleUtil.getMessage("com.dorbedor.conf.Config.logger_classname");
    } catch (MissingResourceException e) {
      logger.debug("default logger classname loading...");
    }

    try {
      /* Cacheable */
      String val = propertyMessageBundleUtil.getMessage("com.dorbedor.cacheable");
      Convert convert = new DefaultConvert();
      config.cacheable = convert.toPrimitiveBoolean(val);
    } catch (MissingResourceException e) {
      logger.debug("default cacheable loading...");
    }

    // No log line here, so a bundle without this key leaves rmi_packagename null without any
    // trace.
    try {
      config.rmi_packagename = propertyMessageBundleUtil.getMessage("com.dorbedor.rmi.package_name");
    } catch (MissingResourceException e) {
    }

    if (System.getProperty("com.dorbedor.log.Logger") != null) {
      config.logger_classname = System.getProperty("com.dorbedor.log.Logger");
    }

    // This uses the same name as the bundle key, so -Dcom.dorbedor.cacheable=false wins over a
    // bundle value of true.
    if (System.getProperty("com.dorbedor.cacheable") != null) {
      String val = System.getProperty("com.dorbedor.cacheable");
      Convert convert = new DefaultConvert();
      config.cacheable = convert.toPrimitiveBoolean(val);
    }
  }

  public static Config configure() {
    return config;
  }
}
