/*
 * Empty marker interface that every advice interface in this package extends.
 */
package com.dorbedor.aop;

public interface Advice {

}
