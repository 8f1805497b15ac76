package com.umeng.fb.util;

/**
 * Stand-in for the Umeng feedback SDK: the listener an app hands to UMFeedbackService. Nothing here
 * calls it back, so it holds no methods.
 */
public interface FeedBackListener {
}
