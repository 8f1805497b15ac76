/*
 * Both dialog buttons only close it, and nothing in this class reads the stored listener or type.
 */
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.umeng.fb.util.FeedBackListener;

/**
 * Stand-in for the Umeng feedback SDK: no feedback server is reached. Opening feedback shows a plain
 * dialog to write in; the listener and notification type given are kept.
 */
public class UMFeedbackService {
	public static FeedBackListener listener;
	public static NotificationType notificationType;

	public static void openUmengFeedbackSDK(Context context) {
		new AlertDialog.Builder(context).setTitle("Feedback")
				.setView(new EditText(context))
				.setPositiveButton("Send", null)
				.setNegativeButton("Cancel", null).show();
	}

	public static void enableNewReplyNotification(Context context, NotificationType type) {
		notificationType = type;
	}

	public static void setFeedBackListener(FeedBackListener feedBackListener) {
		listener = feedBackListener;
	}
}
