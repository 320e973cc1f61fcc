/*
 * Standalone string helpers for word extraction, byte-length truncation and padding, HTML
 * escaping, query-string parsing, tokenizing and regex search; none share state. Byte lengths come
 * from getBytes() in the platform default charset, so a Chinese character counts 2 under encodings
 * such as GBK but 3 under UTF-8.
 */
package com.dorbedor.util;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * 从start开始，碰到第一个不是字母或是数字或_或.的字符时停止并返回这段字符串 String str = "test.test1.t()"
	 * StringUtil.word(str, 9, '('); 返回t
	 * 
	 * @param str
	 * @param start
	 * @param delimiters
	 * @return
	 */
	public static String word(String str, int start, char... delimiters) {
		int first = -1, last = -1;
		final int tlen = str.length();
		char ch;
		// Sorting, needed for binarySearch, reorders the caller's array. Delimiter characters
		// count as part of the word, not as stops: in "x = a.b(c)" from 3 the blank is skipped and
		// the result is "a.b", or "a.b(c" with '(' passed.
		Arrays.sort(delimiters);
		for (int j = start; j < tlen; j++) {
			ch = str.charAt(j);
			if (!(Character.isLetterOrDigit(ch) || ch == '_' || ch == '.') && Arrays.binarySearch(delimiters, ch) < 0) {
				if (first != -1) {
					last = j;
					break;
				}
			} else {
				if (first == -1)
					first = j;
			}
		}
		if (last == -1)
			last = str.length();
		// If no word character occurs at or after start, first is still -1 and substring throws.
		return str.substring(first, last);
	}

	/**
	 * 字符串截取, 默认缩略符号为"..."
	 * 
	 * @param source
	 *            源字符串
	 * @param len
	 *            截取长度(1个汉字算2个字符)
	 * 
	 * @return String 截取后的字符串
	 */
	public static String cutstring(String source, int len) {
		return cutstring(source, len, "...");
	}

	/**
	 * 字符串截取
	 * 
	 * @param source
	 *            源字符串
	 * @param len
	 *            截取长度(1个汉字算2个字符)
	 * @param sym
	 *            缩略符号
	 * @return String 截取后的字符串
	 */
	public static String cutstring(String source, int len, String sym) {
		if (source == null)
			return source;
		String letter;
		if (sym == null)
			sym = "...";
		StringBuilder sb = new StringBuilder();
		int l = 0;
		int tlen = source.length();
		for (int i = 0; i < tlen; i++) {
			letter = source.substring(i, i + 1);
			// Bytes are summed per char; the first char that pushes the total past len is replaced
			// by sym and ends the loop, e.g. ("abcdef", 4) gives "abcd...", so the result may be
			// longer than len.
			l += letter.getBytes().length;
			if (l <= len) {
				sb.append(letter);
			} else {
				sb.append(sym);
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * \n换行
	 * 
	 * @param content
	 * 
	 * @return String 替换后的字符串
	 */
	public static String nl2br(final String content) {
		if (content == null)
			return null;
		// Each newline is kept after the tag, so "\r\n" becomes "\r<br/>\n".
		return content.replaceAll("\n", "<br/>\n");
	}

	public static String numberFormat(Object value) {
		// Uses the default locale's grouping, e.g. 1234567 as "1,234,567" in an English locale; a
		// value that is not a number makes format throw IllegalArgumentException.
		return NumberFormat.getInstance().format(value);
	}

	public static String numberFormat(double value) {
		return NumberFormat.getInstance().format(value);
	}

	public static String numberFormat(long value) {
		return NumberFormat.getInstance().format(value);
	}

	public static String numberFormat(int value) {
		return NumberFormat.getInstance().format(value);
	}

	public static Date toDate(String s, String format) throws ParseException {
		return new SimpleDateFormat(format).parse(s);
	}

	public static Date toDate(final String s) throws ParseException {
		return new SimpleDateFormat().parse(s);
	}

	/**
	 * 在字符串s的左边重复加上hold, 直到其字节长度不小于n
	 * 
	 * @param s
	 * @param hold
	 *            或增加的字符串
	 * @param n
	 * @return
	 */
	public static String lpad(String s, String hold, int n) {
		String s_ = s == null ? "" : s;
		StringBuilder sb = new StringBuilder(s_);
		// Whole copies of hold are inserted, so the result can overshoot n: lpad("7", "00", 4)
		// grows from 1 to 3 to 5 bytes and returns "00007".
		while (sb.toString().getBytes().length < n) {
			sb.insert(0, hold);
		}
		return sb.toString();
	}

	public static String rpad(String s, String hold, int n) {
		String s_ = s == null ? "" : s;
		StringBuilder sb = new StringBuilder(s_);
		while (sb.toString().getBytes().length < n) {
			sb.append(hold);
		}
		return sb.toString();
	}

	public static Map<String, String> parseQueryString(String s) {
		if (s == null)
			return null;
		// Keys exclude '=', '&' and '?', so a leading '?' is skipped, and values run to the next
		// '&'. "?a=1&b=&a=2" gives {a=2, b=""}: later duplicates win, pairs without '=' are
		// ignored, and nothing is URL-decoded.
		String regex = "([^=&\\?]+)=([^&]*)";
		Pattern p = Pattern.compile(regex);

		Matcher m = p.matcher(s);
		Map<String, String> map = new HashMap<String, String>();
		while (m.find()) {
			map.put(m.group(1), m.group(2));
		}
		return map;
	}

	public static String HTMLEscape(String str) {
		if (str == null)
			return null;
		// '&' is replaced first so the ampersands of the entities added afterwards are not escaped
		// again.
		return str.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;").replaceAll("'", "&apos;");
	}
	
	/**
	 * <p>
	 * 将字符串编码成 Unicode 。 <br>
	 * 
	 * @param theString 待转换成Unicode编码的字符串。
	 * @return 返回Unicode编码后的字符串。
	 */
	public static String HTMLEntityEncode(String theString) {
		if (theString == null)
			return null;
		StringBuffer unicode = new StringBuffer();
		int x = theString.length();
		char c;
		for (int i = 0; i < x; i++) {
			c = theString.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				unicode.append(c);
			} else {
				// Every char except ASCII letters and digits becomes a decimal reference, e.g.
				// space gives "&#32;"; a surrogate pair becomes two references.
				unicode.append("&#").append((int) c).append(";");
			}
		}
		return unicode.toString();
	}

	public static String split(final String str, final String delimiter, int n) {
		// Every character of delimiter separates and empty tokens are skipped, so split("a,,b",
		// ",", 1) returns "b"; n is zero-based, and an index out of range gives null.
		StringTokenizer tokenizer = new StringTokenizer(str, delimiter);
		int counter = -1;
		String token = null;
		while (tokenizer.hasMoreTokens()) {
			token = tokenizer.nextToken();
			counter++;
			if (n == counter)
				return token;
		}
		return null;
	}

	public static String capitalize(String str) {
		char s[] = str.toCharArray();
		if (s.length != 0 && Character.isLetter(s[0]))
			s[0] = Character.toUpperCase(s[0]);
		return String.valueOf(s);
	}

	public static String decapitalize(String str) {
		char s[] = str.toCharArray();
		if (s.length != 0 && Character.isLetter(s[0]))
			s[0] = Character.toLowerCase(s[0]);
		return String.valueOf(s);
	}

	public static String bind(String str, String delimiter, int n) {
		StringBuilder sb = new StringBuilder();
		int last = n - 1;
		// E.g. bind("?", ", ", 3) gives "?, ?, ?"; n of zero or less gives "".
		for (int i = 0; i < n; i++) {
			sb.append(str);
			if (i != last)
				sb.append(delimiter);
		}
		return sb.toString();
	}



	public static String bind(String str, int n) {
		return bind(str, " ", n);
	}

	public static String search(String str, String regex, int n) {
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		int counter = 0;
		while (m.find()) {
			// Post-increment compares before counting, so n is zero-based; fewer than n+1 matches
			// gives null.
			if (n == counter++) {
				return m.group();
			}
		}
		return null;
	}

	public static String search(String str, String regex) {
		return search(str, regex, 0);
	}
}
