/*
 * Fails fast when the SDK is used before CallerCardSdk.start has opened its settings.
 */
package com.caldavel.android.corp.util;

public class Watchdog {
	/**
	 * Throws an Error when the host app has not started the SDK with CallerCardSdk.start.
	 */
	public static void check() {
		// An Error passes through ordinary catch (Exception e) blocks.
		if (Prefs.preferences == null) {
			throw new Error("The caller-card SDK was not started: call CallerCardSdk.start(context) first.");
		}
	}
}
