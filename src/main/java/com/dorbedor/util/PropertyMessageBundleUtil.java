/*
 * Caches one message-bundle wrapper per base name (optionally per locale) in a static map and
 * loads each through ResourceBundle, trying a variant suffixed with the local host name before the
 * plain base name. The host name is resolved once in the static initializer. getBundle builds and
 * loads an instance on first use, and the message getters then delegate to the loaded
 * ResourceBundle.
 */
package com.dorbedor.util;

import com.dorbedor.log.LogFactory;
import com.dorbedor.log.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 类似java.util.PropertyResourceBundle的实现, 优先加载带主机名后缀的资源包。
 *
 * 
 */
public class PropertyMessageBundleUtil {

	

	/**
	 * Keys are the plain name, name_locale, or package name plus ".message", depending on which
	 * getBundle overload made the entry.
	 */
	private static Map<String, PropertyMessageBundleUtil> bundles = null;

	/**
	 * Stays null when the local host lookup fails, in which case only the plain base name is
	 * tried.
	 */
	private static String hostname = null;

	static {
		bundles = new ConcurrentHashMap<String, PropertyMessageBundleUtil>();
		try {
			InetAddress addr = InetAddress.getLocalHost();
			hostname = addr.getHostName();
		} catch (UnknownHostException ex) {
		}
	}

	/**
	 * A cached instance is shared by every caller of the same key, so setLocale on it changes the
	 * messages all of them see.
	 */
	public static PropertyMessageBundleUtil getBundle(String name) {
		PropertyMessageBundleUtil bundle = bundles.get(name);
		if (bundle != null)
			return bundle;
		bundle = new PropertyMessageBundleUtil(name);
		bundles.put(name, bundle);
		return bundle;
	}

	public static PropertyMessageBundleUtil getBundle(String name, Locale locale) {
		// E.g. "app" with Locale.US gives key "app_en_US", an entry separate from the one
		// getBundle("app") makes.
		String key = String.format("%s_%s", name, locale);
		PropertyMessageBundleUtil bundle = bundles.get(key);
		if (bundle != null)
			return bundle;
		bundle = new PropertyMessageBundleUtil(name, locale);
		bundles.put(key, bundle);
		return bundle;
	}

	public static PropertyMessageBundleUtil getBundle(Class<?> c) {
		String key = c.getPackage().getName() + ".message";
		PropertyMessageBundleUtil bundle = bundles.get(key);
		if (bundle != null)
			return bundle;
		bundle = new PropertyMessageBundleUtil(c);
		bundles.put(key, bundle);
		return bundle;
	}

	private final String name;
	private Locale locale;
	private transient ResourceBundle bundle;

	private PropertyMessageBundleUtil(String name) {
		this.name = name;
		locale = Locale.getDefault();
		loadBundle();
	}

	private PropertyMessageBundleUtil(String name, Locale locale) {
		this.name = name;
		this.locale = locale;
		loadBundle();
	}

	private PropertyMessageBundleUtil(Class<?> c) {
		this.name = c.getPackage().getName() + ".message";
		locale = Locale.getDefault();
		loadBundle();
	}

	/**
	 * The early return means a reload needs bundle cleared first, as setLocale does. A missing
	 * host-specific bundle is swallowed; if the plain one is also missing, ResourceBundle throws
	 * MissingResourceException out of the constructor and getBundle caches nothing.
	 */
	private synchronized void loadBundle() {
		if (bundle != null)
			return;
		Logger log = LogFactory.getLogger(PropertyMessageBundleUtil.class);
		if (hostname != null) {
			try {
				// ResourceBundle appends the locale itself, so candidates look like
				// app_myhost_en_US, then app_myhost_en, and so on.
				bundle = ResourceBundle.getBundle(name + "_" + hostname, locale);
				log.info("loading bundle for base name " + name + "_" + hostname + ", locale " + this.locale);
			} catch (Exception e) {
			}
		}
		if (bundle == null) {
			bundle = ResourceBundle.getBundle(name, locale);
			log.info("loading bundle for base name " + name + ", locale " + this.locale);
		}
	}

	public String getName() {
		return name;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
		bundle = null;
		loadBundle();
	}

	public Locale getLocale() {
		return this.locale;
	}

	public ResourceBundle getResourceBundle() {
		return this.bundle;
	}

	/**
	 * Unknown keys throw MissingResourceException rather than returning null.
	 */
	public String getMessage(String name) {
		return bundle.getString(name);
	}

	/**
	 * The looked-up text is a MessageFormat pattern, e.g. "Hi {0}" with "world" gives "Hi world".
	 */
	public String getMessage(String name, Object... params) {
		return MessageFormat.format(getMessage(name), params);
	}

	public String getValue(String name) {
		return bundle.getString(name);
	}

	public Enumeration<String> getKeys() {
		return bundle.getKeys();
	}

}
