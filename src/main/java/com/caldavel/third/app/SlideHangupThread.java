/*
 * Waits 200 ms after the hangup icon moves, sets hangupRequested, then posts the hangup action; an
 * interrupted sleep skips the flag but the action is still posted.
 */
package com.caldavel.third.app;

final class SlideHangupThread extends Thread {
	public final void run() {
		try {
			Thread.sleep(200L);
			com.caldavel.android.corp.telephony.PhoneHelper.hangupRequested = true;
		} catch (InterruptedException e) {
		}
		this.service.uiHandler.sendEmptyMessage(CCShowService.MSG_CCSHOW_UI_SLIDE_HANGUP_ACTION);
	}

	SlideHangupThread(CCShowService service) {
		super();
		this.service = service;
	}

	final CCShowService service;
}
