package com.caldavel.third.app;

import android.os.Message;

/**
 * Swipe-right path: posts the accept trigger to the handler.
 */
final class AcceptCallThread extends Thread {
	public final void run() {
			Message msg =new Message();
			msg.what = CCShowService.MSG_CCSHOW_UI_DISPLAY;
			this.service.uiHandler
					.sendEmptyMessage(CCShowService.MSG_CCSHOW_UI_SLIDE_ACCEPT_TRIGGER);
	}

	AcceptCallThread(CCShowService service) {
		super();
		this.service = service;
	}

	final CCShowService service;
}
