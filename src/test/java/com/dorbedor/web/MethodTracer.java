/*
 * Reuses Tracer unchanged, so the X-Interceptor header it writes names MethodTracer.
 */
package com.dorbedor.web;

public class MethodTracer extends Tracer {
}
