package com.dorbedor.conf;

/**
 * Configuration class for com.dorbedor.conf.Configuration
 */
public class Config {
  /* configuration properties bundle name */
  public final String config_properties = "pan";

  /* logger classname */
  public String logger_classname = "com.dorbedor.log.LoggerConsole";
  /**
   * Stays null unless "com.dorbedor.rmi.package_name" is found in the bundle.
   */
  public String rmi_packagename = null;
  /* Cacheable */
  public boolean cacheable = true;
  /* charset encoding */
  public String charset_encoding = "UTF-8";
}
