/*
 * Drives the caller-card tests from the phone's side. startApp resets the statics a previous call
 * left and launches the app. broadcast and ring send phone-state intents, and ring then builds the
 * CCShowService the app asked to start. waitFor is the shared way to let the main looper and other
 * threads catch up before a check.
 */
package com.caldavel.third.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.caldavel.android.corp.telephony.PhoneHelper;
import com.weltator.tianchao.MenuLauncher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the phone for the caller-card tests: starts the app (which starts the SDK), sends
 * phone-state broadcasts, and creates the card's service when the SDK starts it.
 */
class PhoneCalls {
	static final String DETAIL_COMPANY = "4001000005";

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A new call's world: no card up (an earlier card's timers stop) and the app started. */
	static void startApp() {
		// These statics outlive a test, so each is set back before launching;
		// PhoneHelper.callState goes back to -1.
		CCShowService.instance = null;
		CCShowService.hasClosed = true;
		CCShowService.gifViewShown = false;
		CallReceiver.ccShowActive = false;
		CallReceiver.callDuration = 0;
		CallReceiver.displayMetrics = null;
		PhoneHelper.callState = -1;
		MenuLauncher.launch();
		// getNextStartedService removes what it returns, so this loop empties the queue and ring
		// sees only services the call starts.
		while (shadowOf(app()).getNextStartedService() != null) {
			// the app's own music service; the caller-card tests look for CCShowService alone
		}
	}

	static void setting(String key, int value) {
		// commit writes before returning, so the app reads the value at once.
		app().getSharedPreferences("caldavel", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	static void setting(String key, boolean value) {
		app().getSharedPreferences("caldavel", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	static void broadcast(String state, String number) {
		app().sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
				.putExtra("state", state).putExtra("incoming_number", number));
		// Receivers run on the main looper, so idling delivers the broadcast before this method
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A ringing call from the number; the host creates the service the SDK starts. */
	static CCShowService ring(String number) {
		broadcast("RINGING", number);
		// Peeking lets the wait run without using up the intent, which the next line removes.
		waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(CCShowService.class.getName(), started.getComponent().getClassName());
		// Only onCreate runs here, and floatView may be set later, hence the second wait.
		CCShowService service = Robolectric.buildService(CCShowService.class, started).create().get();
		waitFor(() -> service.floatView != null);
		return service;
	}

	static List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE)))
				.getViews();
	}

	/** Runs the main thread's work until the condition holds, for at most 6 s. */
	static void waitFor(BooleanSupplier condition) {
		// A wall-clock deadline: each round idles the main looper, checks, then sleeps 20 ms to
		// let other threads work, about 300 rounds in all.
		long end = System.currentTimeMillis() + 6000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}
}
