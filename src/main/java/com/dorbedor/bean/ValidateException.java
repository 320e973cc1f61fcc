/*
 * Unchecked exception that carries a validation error code beside an optional message; the
 * one-argument constructor leaves the message null.
 */
package com.dorbedor.bean;

/**
 * Validate error exception
 */
public class ValidateException extends RuntimeException {
  private String errCode;

  public ValidateException(String errCode, String message) {
    super(message);
    this.errCode = errCode;
  }

  public ValidateException(String errCode) {
    this.errCode = errCode;
  }

  public String getErrCode() {
    return errCode;
  }
}
