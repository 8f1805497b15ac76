/*
 * Removes the gif overlay about 3 s after a detail card appears. It stops early if the card has
 * closed, and it skips the removal if currentTime has been restamped later than its own start
 * stamp.
 */
package com.caldavel.third.app;

import android.util.Log;

import com.caldavel.android.corp.util.LogUtil;
import com.caldavel.android.corp.util.StringUtil;

//自动移除 gif 动画的线程。
final class CallInAutoCloseThread extends Thread {
	public final void run() {
		try {
			String checkAutoCloseCallTime = StringUtil.timestamp();
			// The loop counts down from 30 through 0, which gives 31 sleeps of 100 ms, roughly 3.1
			// s.
			int timeOut =  30 ;
			while (timeOut >= 0) {
				if (CCShowService.hasClosed) 
				{
					LogUtil.debug(CCShowService.TAG,"checkAutoClose cc already closed.");
					return;
				}
				timeOut--;
				Thread.sleep(100L);
			}
			if (!CCShowService.hasClosed && checkAutoCloseCallTime
					.compareTo(this.service.currentTime) >= 0) {
				// The 200 ms pause comes before the close-gif message is posted; the handler's
				// gifViewShown check keeps the removal from happening twice.
				Thread.sleep(200L);
				this.service.uiHandler.sendEmptyMessage(CCShowService.MSG_CCSHOW_UI_CLOSE_GIF);
				LogUtil.debug(CCShowService.TAG, "checkAutoClose end!");
			}
		} catch (Exception ex) {
			Log.e(CCShowService.TAG, "ex: " + ex.toString());
		}
	}

	final CCShowService service;

	CallInAutoCloseThread(CCShowService service) {
		super();
		this.service = service;
	}
}
