/*
 * Contract for a check that rejects an object by throwing ValidateException.
 */
package com.dorbedor.bean;

/**
 * validate interface
 */
public interface Validation {
  public void validate(Object object) throws ValidateException;
}
