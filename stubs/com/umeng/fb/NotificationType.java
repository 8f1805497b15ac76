/*
 * AlertDialog is the only constant.
 */
package com.umeng.fb;

/**
 * Stand-in for the Umeng feedback SDK: how a developer's reply is announced.
 */
public enum NotificationType {
	AlertDialog
}
