/*
 * Read-only access to the SDK's stored settings. preferences is package-visible so
 * CallerCardSdk.start can set it and Watchdog.check can test it.
 */
package com.caldavel.android.corp.util;

import android.content.SharedPreferences;

/**
 * The SDK's settings (ccMode, partDuration, autoCloseCallIn), in the SharedPreferences "caldavel"
 * that CallerCardSdk.start opens. Until then every read gives its default.
 */
public class Prefs {
	static SharedPreferences preferences = null;

	public static int getInt(String key, int defaultValue) {
		return preferences == null ? defaultValue : preferences.getInt(key, defaultValue);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return preferences == null ? defaultValue : preferences.getBoolean(key, defaultValue);
	}
}
