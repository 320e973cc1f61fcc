/*
 * Runtime-visible method annotation holding settings for multipart handling: a
 * MultipartRequestFactory class (DefaultMultipartRequestFactory unless set), a character encoding,
 * a tmp string and a long limit that defaults to Long.MAX_VALUE.
 */
package com.dorbedor.sox.annotations;

import com.dorbedor.http.multipart.DefaultMultipartRequestFactory;
import com.dorbedor.http.multipart.MultipartRequestFactory;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Multipart {

	Class<? extends MultipartRequestFactory> factory() default DefaultMultipartRequestFactory.class;

	String charEncoding() default "";

	String tmp() default "";

	long limit() default Long.MAX_VALUE;

}
