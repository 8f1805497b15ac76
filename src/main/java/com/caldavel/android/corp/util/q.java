package com.caldavel.android.corp.util;

import android.content.Context;

/**
 * The SDK's start, called by the host app.
 */
public class q {
	public static void a(Context context) {
		Prefs.preferences = context.getApplicationContext().getSharedPreferences("caldavel",
				Context.MODE_PRIVATE);
	}
}
