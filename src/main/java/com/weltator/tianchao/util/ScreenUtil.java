/*
 * Screen helpers: converting a pixel height to a text size, and a dialog showing the app name with
 * the package's version name.
 */
package com.weltator.tianchao.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.weltator.tianchao.R;

public class ScreenUtil {
	/**
	 * The size to give TextView.setTextSize (scaled pixels) for a text that many pixels high.
	 */
	public static float getTextSize(Context context, float pixels) {
		// Dividing by scaledDensity undoes the scaling that setTextSize applies: 40 pixels at
		// scaledDensity 2 gives 20.
		return pixels / context.getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * Shows a dialog with the app's name and the version from its package.
	 */
	public static void showVersionInfo(Activity activity) {
		String version;
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the dialog shows the label with no version after it.
			version = "";
		}
		new AlertDialog.Builder(activity).setTitle("版本信息")
				.setMessage(activity.getString(R.string.app_name) + "\n版本:" + version)
				.setNegativeButton("知道了", null).create().show();
	}
}
