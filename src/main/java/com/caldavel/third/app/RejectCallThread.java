package com.caldavel.third.app;

import android.os.Message;

/**
 * Swipe-left path: posts the hangup trigger to the handler.
 */
final class RejectCallThread extends Thread {
	public final void run() {
			Message msg =new Message();
			msg.what = CCShowService.MSG_CCSHOW_UI_CANCEL;
			this.service.uiHandler.sendEmptyMessage(CCShowService.MSG_CCSHOW_UI_SLIDE_HANGUP_TRIGGER);
	}

	RejectCallThread(CCShowService service) {
		super();
		this.service = service;
	}

	final CCShowService service;
}
