/*
 * Keeps the activity passed to its constructor in a package-visible field and adds no behaviour of
 * its own.
 */
package com.weltator.tianchao;

import android.app.Activity;

import com.umeng.fb.util.FeedBackListener;

/**
 * The listener that the main menu's feedback hands to UMFeedbackService, made with its activity.
 */
public class FeedbackReplyListener implements FeedBackListener {
	final Activity activity;

	public FeedbackReplyListener(Activity activity) {
		this.activity = activity;
	}
}
