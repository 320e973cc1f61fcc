/*
 * Constants naming the validation error codes; each value is the constant's own name in upper
 * case, so the same text works both as a code and as a message key.
 */
package com.dorbedor.bean;

/**
 * Validate error code
 */
public interface ValidateErrCode {
  public static final String error_validate_class_type = "ERROR_VALIDATE_CLASS_TYPE";
  public static final String error_validate_ne = "ERROR_VALIDATE_NE";
  public static final String error_validate_in = "ERROR_VALIDATE_IN";
  public static final String error_validate_empty = "ERROR_VALIDATE_EMPTY";
  public static final String error_validate_pattern = "ERROR_VALIDATE_PATTERN";
  public static final String error_validate_over = "ERROR_VALIDATE_OVER";
  public static final String error_validate_length_over = "ERROR_VALIDATE_LENGTH_OVER";
  public static final String error_validation = "ERROR_VALIDATION";
}
