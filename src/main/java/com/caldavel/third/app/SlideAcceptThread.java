/*
 * Waits 200 ms after the accept icon moves, sets answerRequested, then posts the accept action; an
 * interrupted sleep skips the flag but the action is still posted.
 */
package com.caldavel.third.app;

final class SlideAcceptThread extends Thread {
	public final void run() {
		try {
			Thread.sleep(200L);
			com.caldavel.android.corp.telephony.PhoneHelper.answerRequested = true;
		} catch (InterruptedException e) {
		}
		this.service.uiHandler.sendEmptyMessage(CCShowService.MSG_CCSHOW_UI_SLIDE_ACCEPT_ACTION);
	}

	SlideAcceptThread(CCShowService service) {
		super();
		this.service = service;
	}

	final CCShowService service;
}
