/*
 * Static state shared by the broadcast thread, the card's service and its views: the current
 * call's state and number, and the answer and hang-up requests a slide sets. The company directory
 * is read from the class path on the first lookup and then kept. The window builders give the card
 * and its GIF overlay their size and placement. answerCall and endCall act through TelecomManager
 * only when the matching request flag is set, and they clear the flag first.
 */
package com.caldavel.android.corp.telephony;

import android.content.Context;
import android.graphics.PixelFormat;
import android.telecom.TelecomManager;
import android.view.Gravity;
import android.view.WindowManager;

import com.caldavel.android.corp.model.Company;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The phone's side of the card: the state of the current call, the company directory, the card's
 * windows and answering or ending the call.
 */
public class PhoneHelper {
	/** Where the directory and the company icons ship, beside the GIFs. */
	public static final String DATA_PATH = "com/caldavel/third/app/";

	/**
	 * These are volatile because a slide sets them on one thread while answerCall or endCall read
	 * them on another. Clearing a flag before acting makes each request act at most once.
	 */
	public static volatile boolean answerRequested = false;
	public static volatile boolean hangupRequested = false;
	/** A TelephonyManager.CALL_STATE_* value, or -1 while idle. */
	public static volatile int callState = -1;

	/**
	 * Volatile because the broadcast thread writes it on ringing and other threads read it.
	 */
	private static volatile String currentNumber = "";
	/**
	 * Null until the first getCompany call; only that synchronized method touches it.
	 */
	private static Map<String, Company> companies = null;

	public static String getCurrentNumber() {
		return currentNumber;
	}

	public static void setCurrentNumber(String number) {
		currentNumber = number;
	}

	public static boolean isCompanyNumber(String number) {
		return getCompany(number) != null;
	}

	/**
	 * The directory's entry for the number, or null. The directory, companies.txt, holds one
	 * company a line: number|name|info|icon|type.
	 */
	public static synchronized Company getCompany(String number) {
		// The directory is built only once. After an IOException the entries read so far stay, and
		// no later call reads the file again.
		if (companies == null) {
			companies = new HashMap<String, Company>();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						PhoneHelper.class.getClassLoader().getResourceAsStream(
								DATA_PATH + "companies.txt"), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					// The -1 limit keeps trailing empty fields, so "400|A|B||" still gives five
					// fields with an empty icon and type. Lines with any other count are skipped,
					// and a repeated number replaces the earlier entry.
					String[] fields = line.split("\\|", -1);
					if (fields.length == 5) {
						Company company = new Company();
						company.number = fields[0];
						company.name = fields[1];
						company.info = fields[2];
						company.icon = fields[3];
						company.type = fields[4];
						companies.put(company.number, company);
					}
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A number with no entry, null included, gives null.
		return companies.get(number);
	}

	/**
	 * A window over other apps for the card: 3 the detail card over the whole screen, 4 the basic
	 * card across the top.
	 */
	public static WindowManager.LayoutParams createLayoutParams(int kind) {
		// Any kind other than 3 gets a height that wraps its content.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				kind == 3 ? WindowManager.LayoutParams.MATCH_PARENT
						: WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				PixelFormat.TRANSLUCENT);
		// Top-left gravity makes any x and y offsets count from the screen's top-left corner.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		return params;
	}

	/**
	 * A window over the card, in the middle of the screen, for the GIF; it takes no touches.
	 */
	public static WindowManager.LayoutParams createGifLayoutParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.CENTER;
		return params;
	}

	/**
	 * The card works by swiping while the keyguard is locked.
	 */
	public static boolean toSlideMode(boolean keyguardLocked) {
		return keyguardLocked;
	}

	/** Answers the ringing call once the slide has asked for it. */
	public static void answerCall(Context context) {
		if (answerRequested) {
			answerRequested = false;
			((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
		}
	}

	/** Ends the ringing call once the slide has asked for it. */
	public static void endCall(Context context) {
		if (hangupRequested) {
			hangupRequested = false;
			((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
		}
	}
}
