/*
 * getInstance returns one shared object; finalize clears it, so the next call makes another.
 */
package com.aa.bb;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the WAPS ad SDK's connection: it reaches no ad server and only logs each call it is
 * given.
 */
public class AppConnect {
	private static final String TAG = "AppConnect";
	private static AppConnect instance;

	public static AppConnect getInstance(String appId, String channel, Context context) {
		Log.d(TAG, "connect " + appId + " " + channel);
		return getInstance(context);
	}

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void setAdViewClassName(String className) {
		Log.d(TAG, "setAdViewClassName " + className);
	}

	public void initAdInfo() {
		Log.d(TAG, "initAdInfo");
	}

	@Override
	public void finalize() {
		Log.d(TAG, "finalize");
		instance = null;
	}
}
