package com.dorbedor.sox.annotations;

import com.dorbedor.sox.interceptor.HandlerInterceptor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runs the HandlerInterceptor around a controller's events, or around one event.
 */
@Documented
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Interceptor {

	Class<? extends HandlerInterceptor> value();

}
