package com.dorbedor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * Formats the date with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd".
	 */
	public static String toFormat(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
