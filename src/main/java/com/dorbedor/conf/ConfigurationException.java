/*
 * Unchecked exception for configuration errors, built only from a message.
 */
package com.dorbedor.conf;

public class ConfigurationException extends RuntimeException {
  public ConfigurationException(String message) {
    super(message);
  }
}
