/*
 * The context is ignored; the layout is only logged.
 */
package com.aa.bb;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

/**
 * Stand-in for the WAPS ad SDK's banner: it shows no ad and only logs the request.
 */
public class MiniAdView {
	private final LinearLayout layout;

	public MiniAdView(Context context, LinearLayout layout) {
		this.layout = layout;
	}

	public void DisplayAd(int seconds) {
		Log.d("MiniAdView", "DisplayAd every " + seconds + " s in " + layout);
	}
}
