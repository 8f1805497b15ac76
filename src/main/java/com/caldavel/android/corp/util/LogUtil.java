/*
 * Thin wrappers that pass a tag and message straight to android.util.Log at debug and warning
 * level.
 */
package com.caldavel.android.corp.util;

import android.util.Log;

public class LogUtil {
	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void warn(String tag, String message) {
		Log.w(tag, message);
	}
}
