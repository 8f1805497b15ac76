/*
 * Small string helpers: a sortable timestamp and a null-or-zero-length test.
 */
package com.caldavel.android.corp.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {
	/**
	 * The time now to the millisecond, as a string whose order is the order in time.
	 */
	public static String timestamp() {
		// Every field has a fixed width, 17 digits in all, so comparing the strings compares the
		// times. A new formatter is made each call because SimpleDateFormat keeps mutable state.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
