package com.caldavel.android.corp.telephony;

import java.util.Date;

/**
 * The call the card is shown for.
 */
public class CallSession {
	/** When the card was last asked to show. */
	public static Date showTime = null;
}
