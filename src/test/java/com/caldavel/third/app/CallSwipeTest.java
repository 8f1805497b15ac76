/*
 * Checks that horizontal swipes on the incoming-call card reach the phone. ring brings up the
 * card, swipe feeds touch events straight to its view, and the shadowed TelecomManager counts
 * accept and end requests. A test passes when the card's view leaves the window manager's list and
 * the counters match; setUp zeroes the counters first.
 */
package com.caldavel.third.app;

import static com.caldavel.third.app.PhoneCalls.DETAIL_COMPANY;
import static com.caldavel.third.app.PhoneCalls.ring;
import static com.caldavel.third.app.PhoneCalls.waitFor;
import static com.caldavel.third.app.PhoneCalls.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/**
 * At mdpi one dp is one pixel, so the coordinates below lie on a 480 by 800 pixel screen; the
 * shadow stands in for TelecomManager in every test of the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = CallSwipeTest.CountingTelecomManager.class)
public class CallSwipeTest {
	/** Counts what the card asks of the phone's telecom service. */
	@Implements(TelecomManager.class)
	public static class CountingTelecomManager extends ShadowTelecomManager {
		/**
		 * Static and reset in setUp, since they outlive each test.
		 */
		static int accepted;
		static int ended;

		@Implementation
		protected void acceptRingingCall() {
			accepted++;
		}

		@Implementation
		public boolean endCall() {
			ended++;
			return true;
		}
	}

	@Before
	public void setUp() {
		CountingTelecomManager.accepted = 0;
		CountingTelecomManager.ended = 0;
		PhoneCalls.startApp();
	}

	/** A quick swipe across the card at height y, from x to x + dx. */
	private static void swipe(View card, float x, float dx, float y) {
		// Every event shares this down time and comes 10 ms after the one before, so the gesture
		// lasts 30 ms; with x 100 and dx 300 the points are 100, 200, 300 and 400, all at height
		// y.
		long down = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			card.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, actions[i],
					x + dx * i / 3, y, 0));
		}
	}

	@Test
	public void rightSwipeAnswersAndLeftSwipeEndsTheCallClosingTheCard() {
		CCShowService answered = ring(DETAIL_COMPANY);
		swipe(answered.floatView, 100, 300, 700);
		waitFor(() -> !windows().contains(answered.floatView));
		assertEquals(1, CountingTelecomManager.accepted);
		assertEquals(View.VISIBLE, answered.acceptSlideIcon.getVisibility());
		waitFor(() -> !CallReceiver.ccShowActive);

		// Clears the first card's static so the second ring starts with no card up, as startApp
		// does.
		CCShowService.instance = null;
		CCShowService ended = ring(DETAIL_COMPANY);
		swipe(ended.floatView, 400, -300, 700);
		waitFor(() -> !windows().contains(ended.floatView));
		assertEquals(1, CountingTelecomManager.ended);
		// Still one, so the leftward swipe ended the call without answering it.
		assertEquals(1, CountingTelecomManager.accepted);
	}

	@Test
	public void swipeOutsideTheBandOrTooShortDoesNothing() throws Exception {
		CCShowService service = ring(DETAIL_COMPANY);
		// The first swipe is full length but at height 300; the second is at the card's height but
		// only 100 pixels long.
		swipe(service.floatView, 100, 300, 300);
		swipe(service.floatView, 100, 100, 700);
		// Lets other threads post any late work, which idle then runs, so a delayed answer or
		// close would be counted.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, CountingTelecomManager.accepted + CountingTelecomManager.ended);
		assertTrue(windows().contains(service.floatView));
	}
}
