package com.dorbedor.bean.annotations;

import com.dorbedor.bean.Validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation property constraints to implementation
 * <p>simple string validate example)
 * 
 * <pre>
 * public class LetterValidator implements Validation{
 *  public void validate(Object letter) throws ValidateException {
 *    if (!StringUtil.isCharacterSequence((CharSequence) letter)) {
 *      throw new ValidateException(error_validate_pattern, 
 *        messages.getMessage("ERROR_VALIDATE_PATTERN", "pattern"));
 *    }
 *  }
 * }
 * </pre>
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Validator {
  /**
   * Names the Validation class for the annotated method's property; the bounded type makes the
   * compiler reject any class not implementing Validation.
   */
  public abstract Class<? extends Validation> value();
}
