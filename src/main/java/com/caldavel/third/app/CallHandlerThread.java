/*
 * Each state is written to PhoneHelper.callState before any card work, so other threads see the
 * new state. This thread never touches the card's views: it only calls CallReceiver or posts
 * messages to the service's uiHandler. A missing or unlisted state changes nothing.
 */
package com.caldavel.third.app;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.caldavel.android.corp.telephony.PhoneHelper;
import com.caldavel.android.corp.util.LogUtil;

import java.util.Date;

/**
 * Handles one phone-state broadcast off the main thread: a ringing call may show the card, an
 * answered one starts the call's clock and may close the card, and the end of the call closes
 * the card and stops the service.
 */
final class CallHandlerThread extends Thread {
	public final void run() {
		try {
			String state = this.intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			LogUtil.debug("SCallReceiver", "state: " + state);
			if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
				String number = this.intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				// The number is stored even when no card will show, so getCurrentNumber reflects
				// the latest ringing broadcast.
				PhoneHelper.callState = TelephonyManager.CALL_STATE_RINGING;
				PhoneHelper.setCurrentNumber(number);
				if (CallReceiver.enabled && CallReceiver.isScreenSupported(this.context)) {
					CallReceiver.tryShowCCShow(number, this.context);
				}
			} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
				PhoneHelper.callState = TelephonyManager.CALL_STATE_OFFHOOK;
				// instance is read once into a local because it is static and other threads may
				// replace or clear it between the check and the use.
				CCShowService service = CCShowService.instance;
				if (service != null) {
					service.startTime = new Date();
					service.uiHandler.sendEmptyMessage(CCShowService.MSG_CCSHOW_UI_AUTO_CLOSE_CALL);
				}
			} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
				PhoneHelper.callState = -1;
				CCShowService service = CCShowService.instance;
				if (service != null) {
					service.uiHandler.sendEmptyMessage(CCShowService.MSG_CCSHOW_UI_CANCEL);
					// The 200 ms pause gives the main-thread handler time to act on the cancel
					// before the service is asked to stop.
					Thread.sleep(200L);
					this.context.stopService(new Intent(this.context, CCShowService.class));
				}
			}
		} catch (InterruptedException ex) {
			LogUtil.debug("SCallReceiver", "ex: " + ex.toString());
		}
	}

	private final Context context;

	private final Intent intent;

	CallHandlerThread(CallReceiver receiver, Context context, Intent intent) {
		super();
		this.context = context;
		this.intent = intent;
	}
}
