/*
 * Posts the slide-hangup trigger to the service's UI handler from its own thread, starting the
 * reject slide.
 */
package com.caldavel.third.app;

final class RejectCallThread extends Thread {
	public final void run() {
			this.service.uiHandler.sendEmptyMessage(CCShowService.MSG_CCSHOW_UI_SLIDE_HANGUP_TRIGGER);
	}

	RejectCallThread(CCShowService service) {
		super();
		this.service = service;
	}

	final CCShowService service;
}
