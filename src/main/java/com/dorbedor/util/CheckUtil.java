package com.dorbedor.util;

import java.util.regex.Pattern;

public class CheckUtil {

	/**
	 * True when the whole value matches the regular expression.
	 */
	public static boolean chk(String value, String regex) {
		return Pattern.matches(regex, value);
	}

	/**
	 * Ant-style name match: '*' stands for any run of characters, '?' for one character.
	 */
	public static boolean antStringMatch(String name, String pattern) {
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			if (c == '*')
				regex.append(".*");
			else if (c == '?')
				regex.append('.');
			else
				regex.append(Pattern.quote(String.valueOf(c)));
		}
		return Pattern.matches(regex.toString(), name);
	}
}
