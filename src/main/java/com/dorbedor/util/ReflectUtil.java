/*
 * Reflection helpers. getMethods and getFields gather members from a class and its superclasses,
 * stopping before Object, and store the result in static caches when
 * Configuration.configure().cacheable is set. The type tests classify classes mostly by probing a
 * public static TYPE field. getClasses turns a package name into classpath directories, and
 * findClasses walks them recursively, loading each .class file by name.
 */
package com.dorbedor.util;

import com.dorbedor.conf.Configuration;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReflectUtil {
	/**
	 * Both caches are keyed by the class originally passed in; the cached array itself is
	 * returned, so callers share it.
	 */
	private static Map<Class<?>, Method[]> methodCache = new ConcurrentHashMap<Class<?>, Method[]>();

	private static Map<Class<?>, Field[]> fieldCache = new ConcurrentHashMap<Class<?>, Field[]>();

	/**
	 * True when overload is declared in a supertype of method's declaring class with the same
	 * name, return type and exactly the same parameter types, i.e. method overrides it; a narrower
	 * covariant return type does not match.
	 */
	public static boolean isOverloadedMethod(Method method, Method overload) {
		if (method.getDeclaringClass() == overload.getDeclaringClass())
			return false;
		if (!overload.getDeclaringClass().isAssignableFrom(method.getDeclaringClass()))
			return false;

		if (!method.getName().equals(overload.getName()))
			return false;
		if (!method.getReturnType().equals(overload.getReturnType()))
			return false;
		Class<?>[] types1 = method.getParameterTypes();
		Class<?>[] types2 = overload.getParameterTypes();
		final int length = types1.length;
		if (length != types2.length)
			return false;
		for (int i = 0; i < length; i++) {
			if (types1[i] != types2[i])
				return false;
		}
		return true;
	}

	public static Method[] getMethods(Class<?> clazz) {
		if (methodCache.containsKey(clazz))
			return methodCache.get(clazz);
		@SuppressWarnings("unchecked")
		java.util.List<Method> result = new ArrayList<Method>();

		// The loop reassigns clazz to each superclass, so the requested class is kept here as the
		// cache key.
		Class<?> mclass = clazz;

		do {
			// Subclasses are visited first, so an ancestor method is dropped when an already
			// collected method overrides it, and the most derived version wins; private methods
			// are included and interfaces are not walked.
			for (Method method : clazz.getDeclaredMethods()) {
				boolean c = true;
				for (Method m : result) {
					if (isOverloadedMethod(m, method)) {
						c = false;
						break;
					}
				}
				if (c)
					result.add(method);
			}
		} while ((clazz = clazz.getSuperclass()) != null && clazz != Object.class);
		Method[] ms = result.toArray(new Method[result.size()]);
		if (Configuration.configure().cacheable) {
			methodCache.put(mclass, ms);
		}

		return ms;
	}

	public static Field[] getFields(Class<?> clazz) {
		if (fieldCache.containsKey(clazz))
			return fieldCache.get(clazz);
		@SuppressWarnings("unchecked")
		java.util.List<Field> result = new ArrayList<Field>();
		Class<?> mclass = clazz;
		do {
			for (Field field : clazz.getDeclaredFields()) {
				boolean c = true;
				for (Field m : result) {
					// A superclass field is dropped only when an already collected field has the
					// same name and type, so same-named fields of different types both appear.
					if (field.getName().equals(m.getName())) {
						if (field.getType() == m.getType()) {
							c = false;
							break;
						}
					}
				}
				if (c)
					result.add(field);
			}
		} while ((clazz = clazz.getSuperclass()) != null && clazz != Object.class);
		Field[] fs = result.toArray(new Field[result.size()]);
		if (Configuration.configure().cacheable) {
			fieldCache.put(mclass, fs);
		}
		return fs;
	}

	public static Constructor<?>[] getConstructors(Class<?> c) {
		return c.getConstructors();
	}

	public static boolean isGeneralType(Object value) {
		return isGeneralType(value.getClass());
	}

	public static boolean isGeneralType(Class<?> cls) {
		try {
			if (cls.isArray())
				return isGeneralType(cls.getComponentType());
			if (cls.isPrimitive())
				return true;
			if (String.class.isAssignableFrom(cls))
				return true;
			// Wrapper classes such as Integer or Void expose a non-null static TYPE; other classes
			// lack the field, and the NoSuchFieldException falls into the catch, giving false.
			if (cls.getField("TYPE").get(null) != null)
				return true;
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public static boolean isSQLType(Object value) {
		return isSQLType(value.getClass());
	}

	public static boolean isSQLType(Class<?> cls) {
		return isPackage(cls, "java.sql");
	}

	public static boolean isPackage(Object obj, String packageName) {
		return isPackage(obj.getClass(), packageName);
	}

	public static boolean isPackage(Class<?> cls, String packageName) {
		Class<?> temp = cls;
		do {
			// The class and each superclass are checked by package-name prefix; afterwards only
			// the interfaces cls declares directly are checked, not those of its superclasses.
			if (temp.getPackage().getName().startsWith(packageName))
				return true;
		} while ((temp = temp.getSuperclass()) != null);
		for (Class<?> c : cls.getInterfaces()) {
			if (c.getPackage().getName().startsWith(packageName))
				return true;
		}
		return false;
	}

	public static boolean isDateType(Class<?> clazz) {
		// Array dimensions are stripped, so Date[][] counts, as does any Date subclass.
		while (clazz.isArray()) {
			clazz = clazz.getComponentType();
		}
		return Date.class.isAssignableFrom(clazz);
	}

	public static Class<?> getPrimitiveType(Class<?> cls) {
		try {
			// E.g. Integer.class gives int.class; String.class has no TYPE field and gives null.
			return (Class<?>) cls.getField("TYPE").get(null);
		} catch (Exception e) {
			return null;
		}

	}

	public static boolean isNumberType(Object value) {
		if (value == null)
			return false;
		return isNumberType(value.getClass());
	}

	public static boolean isNumberType(Class<?> cls) {
		try {
			// Every primitive passes, including boolean and char, and so does any class with a
			// TYPE field, such as Boolean.
			if (cls.isPrimitive())
				return true;
			if (Number.class.isAssignableFrom(cls))
				return true;
			if (cls.getField("TYPE").get(null) != null)
				return true;
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public static boolean equals(Class<?> type1, Class<?> type2) {
		if (type1 == type2)
			return true;
		if (isNumberType(type1) && isNumberType(type2)) {
			try {
				// Wrappers are mapped to their primitives, so Integer and int compare equal while
				// Integer and Long do not; a Number without TYPE, such as BigDecimal, throws here
				// and yields false unless the two types were identical.
				type1 = type1.isPrimitive() ? type1 : (Class<?>) type1.getField("TYPE").get(null);
				type2 = type2.isPrimitive() ? type2 : (Class<?>) type2.getField("TYPE").get(null);
				return type1 == type2;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Scans all classes accessible from the context class loader which belong
	 * to the given package and subpackages.
	 * 
	 * @param packageName
	 *            The base package
	 * @return The classes
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	public static Class<?>[] getClasses(String packageName) throws ClassNotFoundException, IOException {
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		assert classLoader != null;
		String path = packageName.replace('.', '/');
		// Each URL is treated as a directory path, its escapes such as %20 decoded; a resource
		// inside a jar gives a path that does not exist and contributes nothing.
		Enumeration<URL> resources = classLoader.getResources(path);
		List<File> dirs = new ArrayList<File>();
		while (resources.hasMoreElements()) {
			URL resource = resources.nextElement();
			dirs.add(new File(URI.create(resource.getFile()).getPath()));
		}
		ArrayList<Class<?>> classes = new ArrayList<Class<?>>();
		for (File directory : dirs) {
			classes.addAll(findClasses(directory, packageName));
		}
		return classes.toArray(new Class[classes.size()]);
	}

	/**
	 * Recursive method used to find all classes in a given directory and
	 * subdirs.
	 * 
	 * @param directory
	 *            The base directory
	 * @param packageName
	 *            The package name for classes found inside the base directory
	 * @return The classes
	 * @throws ClassNotFoundException
	 */
	private static List<Class<?>> findClasses(File directory, String packageName) throws ClassNotFoundException {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		if (!directory.exists()) {
			return classes;
		}
		File[] files = directory.listFiles();
		for (File file : files) {
			if (file.isDirectory()) {
				// Checked only when assertions are enabled; each subdirectory name extends the
				// package name by one segment.
				assert !file.getName().contains(".");
				classes.addAll(findClasses(file, packageName + "." + file.getName()));
			} else if (file.getName().endsWith(".class")) {
				// The six characters of ".class" are cut off, so Outer$Inner.class loads the
				// nested class pkg.Outer$Inner; Class.forName also runs static initializers and
				// resolves through this class's loader rather than the context loader.
				classes.add(Class.forName(packageName + '.' + file.getName().substring(0, file.getName().length() - 6)));
			}
		}
		return classes;
	}
}
