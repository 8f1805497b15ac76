/*
 * Robolectric tests of the caller card on a 480x800 dp screen. Each test starts the app through
 * PhoneCalls and drives the SDK with simulated phone-state broadcasts and settings. The tests
 * check the overlay windows, the keyguard lock, the service's lifecycle and the warning logs.
 * Timing checks use the real clock, so the GIF and auto-close delays are measured in wall time.
 */
package com.caldavel.third.app;

import static com.caldavel.third.app.PhoneCalls.DETAIL_COMPANY;
import static com.caldavel.third.app.PhoneCalls.app;
import static com.caldavel.third.app.PhoneCalls.broadcast;
import static com.caldavel.third.app.PhoneCalls.ring;
import static com.caldavel.third.app.PhoneCalls.setting;
import static com.caldavel.third.app.PhoneCalls.waitFor;
import static com.caldavel.third.app.PhoneCalls.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.caldavel.android.corp.telephony.CallSession;
import com.caldavel.android.corp.telephony.PhoneHelper;
import com.caldavel.android.corp.util.BasicFloatView;
import com.caldavel.android.corp.util.DetailFloatView;
import com.caldavel.android.corp.util.gif.GifView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class CallCardTest {
	@Before
	public void setUp() {
		PhoneCalls.startApp();
	}

	/**
	 * Reads the shadow state of the service's keyguard lock. A shown card expects the lock
	 * disabled, and a closed one expects it enabled again.
	 */
	private static boolean keyguardEnabled(CCShowService service) {
		return ((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(service.keyguardLock)).isEnabled();
	}

	@Test
	public void companyCallShowsCardWithGifForAboutThreeSeconds() {
		CCShowService service = ring(DETAIL_COMPANY);
		assertTrue(service.floatView instanceof DetailFloatView);
		assertTrue(windows().contains(service.floatView));
		// The GIF window must be the last one added, above the card.
		assertTrue(windows().get(windows().size() - 1) instanceof GifView);
		assertFalse(keyguardEnabled(service));
		assertNotNull(CallSession.showTime);

		long shown = System.currentTimeMillis();
		// The GIF must stay up more than 2.5 seconds, then go away while the card remains.
		waitFor(() -> !CCShowService.gifViewShown);
		assertTrue(System.currentTimeMillis() - shown > 2500);
		assertFalse(windows().contains(service.gifView));
		assertTrue(windows().contains(service.floatView));
	}

	@Test
	public void cardClosesWhenTheCallEndsAndRecordsItsLength() throws Exception {
		// With auto-close on answer off, the card must outlast the off-hook broadcast. The 1100 ms
		// sleep makes the recorded call last at least one second.
		setting("autoCloseCallIn", false);
		CCShowService service = ring(DETAIL_COMPANY);
		broadcast("OFFHOOK", "");
		waitFor(() -> service.startTime != null);
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(windows().contains(service.floatView));

		broadcast("IDLE", "");
		// After idle, the card window must be gone, the keyguard lock enabled again and the
		// service stopped.
		waitFor(() -> CCShowService.hasClosed && !CallReceiver.ccShowActive);
		assertFalse(windows().contains(service.floatView));
		assertTrue(CallReceiver.callDuration >= 1);
		assertTrue(keyguardEnabled(service));
		waitFor(() -> shadowOf(app()).getNextStoppedService() != null);
	}

	@Test
	public void cardClosesByItselfAfterPartDurationOrOnAnswer() {
		// A partDuration of 1 must close the card no sooner than 1000 ms after it shows.
		setting("partDuration", 1);
		CCShowService timed = ring(DETAIL_COMPANY);
		long shown = System.currentTimeMillis();
		waitFor(() -> !windows().contains(timed.floatView));
		assertTrue(System.currentTimeMillis() - shown >= 1000);
		waitFor(() -> !CallReceiver.ccShowActive);

		setting("partDuration", -1);
		// Clears the static instance the first call left before ringing again; this time answering
		// alone must close the card.
		CCShowService.instance = null;
		CCShowService answered = ring(DETAIL_COMPANY);
		broadcast("OFFHOOK", "");
		waitFor(() -> !windows().contains(answered.floatView));
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-mdpi")
	public void cardShowsOnTheWidestListedScreen() {
		View card = ring(DETAIL_COMPANY).floatView;
		assertTrue(windows().contains(card));
	}

	@Test
	public void aCardThatCannotBeShownLeavesTheNextCallItsCard() {
		// With ccMode 1 the card is expected not to show. Once that call ends, a call in ccMode 3
		// must still get its card.
		setting("ccMode", 1);
		ring(DETAIL_COMPANY);
		broadcast("IDLE", "");
		waitFor(() -> shadowOf(app()).getNextStoppedService() != null);

		setting("ccMode", 3);
		CCShowService.instance = null;
		View card = ring(DETAIL_COMPANY).floatView;
		assertTrue(windows().contains(card));
	}

	private static long warnings() {
		// Counts this tag's log lines that start with "Warning"; the refused calls below are
		// expected to produce them.
		return ShadowLog.getLogsForTag("SCallReceiver").stream()
				.filter(log -> log.msg.startsWith("Warning")).count();
	}

	@Test
	public void noCardForEmptyUnknownOrIdleCallsOrWhileOneIsUp() {
		// An empty number and an unknown number each give one warning. Direct calls while idle and
		// while a card is up give two more, and no service starts.
		broadcast("RINGING", "");
		broadcast("RINGING", "4009999999");
		waitFor(() -> warnings() == 2);
		PhoneHelper.callState = -1;
		CallReceiver.tryShowCCShow(DETAIL_COMPANY, app());
		CallReceiver.ccShowActive = true;
		PhoneHelper.callState = 1;
		CallReceiver.tryShowCCShow(DETAIL_COMPANY, app());
		assertEquals(4, warnings());
		assertNull(shadowOf(app()).peekNextStartedService());
	}

	/** Shows the card for the number in the mode, as the service does on its display message. */
	private static ViewGroup card(String number, int ccMode) {
		setting("ccMode", ccMode);
		PhoneHelper.setCurrentNumber(number);
		CCShowService service = Robolectric.buildService(CCShowService.class).create().get();
		// handleMessage is called directly, so the card is built at once without running the
		// looper.
		service.uiHandler.handleMessage(Message.obtain(service.uiHandler, CCShowService.MSG_CCSHOW_UI_DISPLAY));
		return (ViewGroup) service.floatView;
	}

	@Test
	public void cardKindFollowsCompanyTypeThenCcMode() {
		// The expected card kinds for each number and ccMode. The child counts tell the basic card
		// with an icon (2) from the one with only a name (1).
		assertTrue(card("4001000001", 4) instanceof DetailFloatView);
		assertTrue(card("4001000002", 3) instanceof BasicFloatView);
		ViewGroup serviceWithIcon = card("4001000003", 3);
		assertTrue(serviceWithIcon instanceof BasicFloatView);
		assertEquals(2, serviceWithIcon.getChildCount());
		assertEquals(1, card("4001000004", 5).getChildCount());
		assertTrue(card("4001000006", 5) instanceof DetailFloatView);
		assertTrue(card(DETAIL_COMPANY, 4) instanceof BasicFloatView);
		assertTrue(card("4001000006", 3) instanceof BasicFloatView);
	}
}
