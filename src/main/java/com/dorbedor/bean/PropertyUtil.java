/*
 * Maps between bean property names and their accessor methods using the get, is and set naming
 * pattern. getMethodName builds an accessor name from a PropertyPrefix constant and a property
 * name. getPropertyName goes the other way: it tests isGetter first and then isSetter, so a method
 * that matches neither yields null. getPropertyReadMethod uses the JavaBeans Introspector rather
 * than the name test, and reports a missing property through the message bundle inherited from
 * ValidationMessages.
 */
package com.dorbedor.bean;

import com.dorbedor.util.StringUtil;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * property name read and write method util class.
 * <ul>
 * <li>isGetter(method), isSetter(method)
 * <li>getPropertyName(method)
 * <li>methods
 * <ul>
 * <li>public static String getMethodName(PropertyPrefix prefix, String prop);
 * <li>public static String getPropertyName(Method method);
 * <li>public static Method getPropertyReadMethod(Class<?> clazz, String name)
 * <li>public static boolean isGetter(Method method);
 * <li>public static boolean isSetter(Method method);
 * </ul>
 * </ul>
 */
public class PropertyUtil implements ValidationMessages {
  /**
   * The prefix is the enum constant's own name, written as declared, followed by the property name
   * passed through StringUtil.capitalize.
   */
  public static String getMethodName(PropertyPrefix prefix, String prop) {
    return new StringBuilder(prefix.name()).append(StringUtil.capitalize(prop)).toString();
  }

  public static String getPropertyName(Method method) {
    String name = method.getName();
    if (isGetter(method)) {
      // The get test decides how many letters to cut: "getName" drops 3 to give "name", and
      // "isActive" drops 2 to give "active". Introspector.decapitalize leaves a result such as
      // "URL" unchanged when its first two letters are upper case.
      if (name.startsWith(PropertyPrefix.get.name()))
        return Introspector.decapitalize(name.substring(name.indexOf(PropertyPrefix.get.name()) + 3));
      else return Introspector.decapitalize(name.substring(name.indexOf(PropertyPrefix.is.name()) + 2));
    } else if (isSetter(method)) {
      return Introspector.decapitalize(name.substring(name.indexOf(PropertyPrefix.set.name()) + 3));
    }

    return null;
  }

  public static Method getPropertyReadMethod(Class<?> clazz, String name) throws Exception {
    PropertyDescriptor descriptor;
    BeanInfo beanInfo = Introspector.getBeanInfo(clazz);
    PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
    for (int i = 0, len = descriptors.length; i < len; i++) {
      // The match is exact and case-sensitive against the property name the Introspector derived,
      // not against the method name.
      if ((descriptor = descriptors[i]).getName().equals(name)) {
        Method readMethod = descriptor.getReadMethod();
        // setAccessible lets the method be invoked even when it is declared in a class that is not
        // public.
        readMethod.setAccessible(true);
        return readMethod;
      }
    }

    throw new NoSuchMethodException(messages.getMessage("ERROR_NO_SUCH_METHOD", name, clazz));
  }

  public static boolean isGetter(Method method) {
    String name = method.getName();
    // Any name starting with "is" or "get" passes this test whatever the return type, so "isValid"
    // returning String counts; the method must also take no parameters and return non-void.
    if (!(name.startsWith(PropertyPrefix.is.name()) || name.startsWith(PropertyPrefix.get.name()))) return false;
    else if (method.getParameterTypes().length != 0) return false;
    else if (method.getReturnType().equals(void.class)) return false;

    return true;
  }

  public static boolean isSetter(Method method) {
    String name = method.getName();
    // A setter must start with "set", return void and take exactly one parameter.
    if (!(name.startsWith(PropertyPrefix.set.name()))) return false;
    else if (!method.getReturnType().equals(void.class)) return false;
    else if (method.getParameterTypes().length != 1) return false;

    return true;
  }
}
