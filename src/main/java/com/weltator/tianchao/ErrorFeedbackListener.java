/*
 * Keeps the activity passed to its constructor in a package-visible field and adds no behaviour of
 * its own.
 */
package com.weltator.tianchao;

import android.app.Activity;

import com.umeng.fb.util.FeedBackListener;

/**
 * The listener that the wrong-answer review's feedback hands to UMFeedbackService, made with its activity.
 */
public class ErrorFeedbackListener implements FeedBackListener {
	final Activity activity;

	public ErrorFeedbackListener(Activity activity) {
		this.activity = activity;
	}
}
