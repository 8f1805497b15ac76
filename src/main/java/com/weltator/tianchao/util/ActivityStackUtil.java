/*
 * A lazily created, process-wide list of live screens. ParentActivity adds itself in onCreate and
 * removes itself in onDestroy, and exit calls finish on each one.
 */
package com.weltator.tianchao.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, so that exit can finish them all.
 */
public class ActivityStackUtil {
	private static ActivityStackUtil instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityStackUtil getInstance() {
		if (instance == null) {
			instance = new ActivityStackUtil();
		}
		return instance;
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every open screen, the caller among them.
	 */
	public void exit(Activity activity) {
		// Looping over a copy keeps the walk independent of add or remove calls made while screens
		// finish.
		for (Activity open : new ArrayList<Activity>(activities)) {
			open.finish();
		}
	}
}
