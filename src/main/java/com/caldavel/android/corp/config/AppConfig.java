/*
 * A single shared settings object, current, whose public fields are read and changed in place.
 */
package com.caldavel.android.corp.config;

/**
 * The SDK's settings in force.
 */
public class AppConfig {
	public static final AppConfig current = new AppConfig();

	/** Whether the detail card also shows the GIF overlay. */
	public boolean showGif = true;
}
