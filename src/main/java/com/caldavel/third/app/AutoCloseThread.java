/*
 * Waits out the partDuration timeout in 100 ms steps, then hides the card and stops CCShowService.
 * It gives up early once hasClosed is set, and skips the close when a later display has restamped
 * currentTime past this thread's start.
 */
package com.caldavel.third.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.caldavel.android.corp.util.LogUtil;
import com.caldavel.android.corp.util.StringUtil;
import com.caldavel.android.corp.util.Watchdog;

final class AutoCloseThread extends Thread {
	public final void run() {
		try {
			String checkAutoCloseCallTime = StringUtil.timestamp();
			// Counts 100 ms ticks, for example duration 30 gives 300, so 301 sleeps or about 30 s;
			// any duration of 120 or more is capped at 1200 ticks.
			int timeOut = duration >= 120 ? 1200 : duration * 1000 / 100;
			while (timeOut >= 0) {
				if (CCShowService.hasClosed) {
					LogUtil.debug(CCShowService.TAG,
							"checkAutoClose cc already closed.");
					return;
				}
				timeOut--;
				Thread.sleep(100L);
				// Every 20 ticks, about every 2 s, the watchdog is checked; any Error it throws is
				// swallowed so the countdown goes on.
				if (timeOut % 20 == 0) {
					try {
						Watchdog.check();
					} catch (Error error) {
					}
				}
			}
			// The cancel message is posted first and the service is stopped only after a 200 ms
			// pause, so the handler can remove the window before the service goes away.
			if (!CCShowService.hasClosed && checkAutoCloseCallTime
					.compareTo(this.service.currentTime) >= 0) {
				this.service.uiHandler
						.sendEmptyMessage(CCShowService.MSG_CCSHOW_UI_CANCEL);
				Thread.sleep(200L);
				this.context.stopService(new Intent(
						this.context, CCShowService.class));
				LogUtil.debug(CCShowService.TAG, "checkAutoClose end!");
			}
		} catch (Exception ex) {
			Log.e(CCShowService.TAG, "ex: " + ex.toString());
		}
	}

	private final Context context;

	private final int duration;

	final CCShowService service;

	AutoCloseThread(CCShowService service, int duration,
			Context context) {
		super();
		this.service = service;
		this.duration = duration;
		this.context = context;
	}
}
