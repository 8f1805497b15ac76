/*
 * Entry point for call broadcasts and the gate that decides whether the caller card is shown.
 * onReceive hands each intent to a new CallHandlerThread. tryShowCCShow checks the number, the
 * call state and the ccShowActive flag, starts CCShowService if needed, waits for it to publish
 * its instance, and posts the display message. ServiceHandler clears ccShowActive when the card is
 * cancelled or fails to display.
 */
package com.caldavel.third.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.caldavel.android.corp.telephony.CallSession;
import com.caldavel.android.corp.util.LogUtil;
import com.caldavel.android.corp.util.StringUtil;
import com.caldavel.android.corp.util.Watchdog;

import java.util.Date;

public class CallReceiver extends BroadcastReceiver {
	static String previousPhone = "";

	static String currentPhone = "";

	static String pendingPhone = "";

	static String lastPhone = "";

	public static boolean ccShowActive = false;

	public static DisplayMetrics displayMetrics = null;

	public static boolean enabled = true;

	public static Date lastCallDate = null;

	/**
	 * Seconds between the service's startTime and endTime, written by the cancel case in
	 * ServiceHandler.
	 */
	public static int callDuration = 0;

	// 检查屏幕宽度是否在支持的列表中
	static boolean isScreenSupported(Context context) {
		boolean supported = false;
		if (CallReceiver.displayMetrics == null) {
			CallReceiver.displayMetrics = context.getResources().getDisplayMetrics();
			LogUtil.debug("SCallReceiver", "dm.widthPixels:" + CallReceiver.displayMetrics.widthPixels
					+ "dm.heightPixels" + CallReceiver.displayMetrics.heightPixels);
		}
		if (":240:320::360::400:480:540:640:720:800:854:960:1280:".contains(":" + CallReceiver.displayMetrics.widthPixels + ":")) {
			supported = true;
		} else {
			LogUtil.warn("SCallReceiver", "Warning, the screen width[" + CallReceiver.displayMetrics.widthPixels
					+ "] does not adapter!");
		}
		return supported;
	}

	/**
	 * Synchronized on the class, so two broadcasts cannot both pass the ccShowActive check and
	 * post two displays.
	 */
	static synchronized void tryShowCCShow(String phoneNumber, Context context) {
		if (StringUtil.isEmpty(phoneNumber)) {
			LogUtil.warn("SCallReceiver", "Warning! phoneNumber is empty, do not dislpay ccshow");
		} else {
			if (CallReceiver.ccShowActive) {
				LogUtil.warn("SCallReceiver", "Warning! ccShowActive is true, do not dislpay ccshow");
				return;
			}
			try {
				if (!com.caldavel.android.corp.telephony.PhoneHelper.isCompanyNumber(phoneNumber)) {
					LogUtil.warn("SCallReceiver", "Warning! The phoneNumber[" + phoneNumber
							+ "] is not the company user.");
				} else if (com.caldavel.android.corp.telephony.PhoneHelper.callState == -1) {
					LogUtil.warn("SCallReceiver",
							"Warning! Current call is idle status!");
				} else {
					// Only the number the phone helper currently tracks gets a card; any other
					// number is logged and dropped.
					if (phoneNumber.equals(com.caldavel.android.corp.telephony.PhoneHelper.getCurrentNumber())) {
						if (CCShowService.instance == null) {
							Intent startService = new Intent(context, CCShowService.class);
							context.startService(startService);
						}
						// Polls up to 11 times, 100 ms apart (about 1.1 s), for onCreate to
						// publish the instance; the break at i == 10 ends the wait.
						int i = 0;
						while (CCShowService.instance == null) {
							LogUtil.debug("SCallReceiver",
									"Init CCShowService.instance...");
							Thread.sleep(100L);
							if (i == 10)
								break;
							i += 1;
						}
						if (CCShowService.instance == null) {
							LogUtil.warn("SCallReceiver",
									"Warning! CCShowService instance is null.");
							return;
						}
						// Set before posting the display, so later calls are refused until the
						// cancel case, or a display that fails, clears it.
						CallReceiver.ccShowActive = true;
						CallSession.showTime = new Date();
						LogUtil.debug("SCallReceiver", "Show ccshow...");

						try {
							// A watchdog Error is printed but not rethrown, so the display is
							// still posted.
							Watchdog.check();
						}
						catch(Error error){
							error.printStackTrace();
						}

						CCShowService.instance.uiHandler
								.sendEmptyMessage(CCShowService.MSG_CCSHOW_UI_DISPLAY);
					} else {
						LogUtil.warn("SCallReceiver","Warning! previousPhone["+ phoneNumber+ "] is not same with currentPhone["
						+ com.caldavel.android.corp.telephony.PhoneHelper.getCurrentNumber()+ "]!");
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				LogUtil.debug("SCallReceiver", "ex: " + ex.toString());
			} catch (Error err) {
				err.printStackTrace();
				LogUtil.debug("SCallReceiver", "err: " + err.toString());
			}
		}
	}

	/**
	 * Returns at once; the work runs on a new thread, so any waiting happens off the receiver's
	 * thread.
	 */
	public void onReceive(Context context, Intent intent) {
		CallHandlerThread thread = new CallHandlerThread(this,context, intent);
		thread.start();
	}
}
