/*
 * Posts the slide-accept trigger to the service's UI handler from its own thread, starting the
 * accept slide.
 */
package com.caldavel.third.app;

final class AcceptCallThread extends Thread {
	public final void run() {
			this.service.uiHandler
					.sendEmptyMessage(CCShowService.MSG_CCSHOW_UI_SLIDE_ACCEPT_TRIGGER);
	}

	AcceptCallThread(CCShowService service) {
		super();
		this.service = service;
	}

	final CCShowService service;
}
