/*
 * Opens the private "caldavel" preferences through the application context and hands them to
 * Prefs, which also lets Watchdog.check pass.
 */
package com.caldavel.android.corp.util;

import android.content.Context;

/**
 * The SDK's start, called by the host app.
 */
public class CallerCardSdk {
	public static void start(Context context) {
		Prefs.preferences = context.getApplicationContext().getSharedPreferences("caldavel",
				Context.MODE_PRIVATE);
	}
}
