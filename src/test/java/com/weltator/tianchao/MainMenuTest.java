/*
 * Checks the main menu's start and buttons, with each test launching through MenuLauncher and
 * reading the app's prefs, files, shadows and logs. Start-up copies the database and resets the
 * player's data unless a current copy is found, scales the buttons to the screen, and calls the ad
 * and analytics classes. The buttons, options menu, back key and music setting are each checked
 * against what they open, show or play.
 */
package com.weltator.tianchao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import com.caldavel.android.corp.util.Watchdog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/** The copy's place on a phone, which the menu tests for. */
	private static final File DEVICE_DB = new File("/data/data/com.weltator.tianchao/files/tianchao.db");

	private EduApplication app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = (EduApplication) RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("tianchao", Context.MODE_PRIVATE);
	}

	/**
	 * DEVICE_DB's absolute path is not Robolectric's files directory and outlasts each test, so it
	 * is deleted here; otherwise the next launch would find it and keep player data.
	 */
	@After
	public void tearDown() {
		DEVICE_DB.delete();
	}

	private boolean musicPlaying() {
		// Reads SongService's private player field from the service that the latest launch built.
		return ((MediaPlayer) ReflectionHelpers.getField(MenuLauncher.songService, "player")).isPlaying();
	}

	private boolean tapPlayed(EduMainActivity menu) {
		SoundPool pool = ReflectionHelpers.getField(menu, "soundPool");
		// True if the tap sound was played at any time since the pool was made, not just on the
		// last click.
		return shadowOf(pool).wasResourcePlayed(R.raw.button_tap);
	}

	@Test
	public void startCopiesDatabaseResetsPlayerAndScalesMenu() {
		// Stored before launch, so the asserts below show that start-up reset them.
		prefs.edit().putInt("score", 900).putString("errorQuestions", "1:2").commit();
		EduMainActivity menu = MenuLauncher.launch();

		assertTrue(new File(app.getFilesDir(), "tianchao.db").exists());
		assertEquals(70, app.getDataVersion());
		assertEquals(0, app.getScore());
		assertTrue(app.getErrorQuestions().isEmpty());
		Watchdog.check();
		int screenWidth = app.getResources().getDisplayMetrics().widthPixels;
		// Screens under 480 pixels wide shrink the menu. At 320 the scale is 1 - 50/320 = 0.84375
		// and a button's minimum width is (int)(270/2) = 135; wider screens use half the width.
		float scale = screenWidth < 480 ? 1f - 50f / screenWidth : 1f;
		Button shenXue = menu.findViewById(R.id.btn_main_shenxue);
		assertEquals((int) (screenWidth * scale / 2), shenXue.getMinWidth());
		// Entries under these tags come from the ad and analytics classes, so they show that
		// start-up called them.
		assertFalse(ShadowLog.getLogsForTag("AppConnect").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("MiniAdView").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("MobclickAgent").isEmpty());
	}

	@Test
	public void startKeepsPlayerDataOnlyWhenDatabaseIsCurrent() throws Exception {
		DEVICE_DB.getParentFile().mkdirs();
		// createNewFile is false when the file already exists, so either result is accepted.
		assertTrue(DEVICE_DB.createNewFile() || DEVICE_DB.exists());
		prefs.edit().putInt("dataVersion", 70).putInt("score", 900).commit();
		MenuLauncher.launch();
		// A device copy with stored version 70 keeps the score, while version 69 resets it and
		// stores 70.
		assertEquals(900, app.getScore());

		prefs.edit().putInt("dataVersion", 69).commit();
		MenuLauncher.launch();
		assertEquals(0, app.getScore());
		assertEquals(70, app.getDataVersion());
	}

	@Test
	public void menuButtonsOpenTheirScreensWithTapSound() {
		EduMainActivity menu = MenuLauncher.launch();
		int[] buttons = { R.id.btn_main_shenxue, R.id.btn_main_wenda, R.id.btn_main_levelselect,
				R.id.btn_main_baike, R.id.btn_main_shop, R.id.btn_main_setting, R.id.btn_main_help };
		Class<?>[] screens = { ShenXueActivity.class, WenDaStartActivity.class,
				LevelSelectActivity2.class, BaikeMainActivity.class, ShopActivity.class,
				SettingActivity2.class, FAQActivity.class };
		int[] labels = { R.string.shenxue_name, R.string.wenda_name, R.string.levelselect_name,
				R.string.baike_name, R.string.shop_name, R.string.setting_name, R.string.help_name };
		// open takes each click's started screen before the next click, so screens are matched in
		// order.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			ParentActivity screen = MenuLauncher.open(menu, screens[i].asSubclass(ParentActivity.class));
			assertEquals(app.getString(labels[i]), screen.getTitle().toString());
		}
		assertTrue(tapPlayed(menu));

		// With no stored wrong answers the keep button only shows a toast; once one is stored, it
		// opens the review.
		menu.findViewById(R.id.btn_main_keep).performClick();
		assertEquals(app.getString(R.string.keep_empty), ShadowToast.getTextOfLatestToast());
		prefs.edit().putString("errorQuestions", "1:2").commit();
		menu.findViewById(R.id.btn_main_keep).performClick();
		MenuLauncher.open(menu, ErrorQuestionActivity.class);

		menu.findViewById(R.id.btn_main_feedback).performClick();
		// The title comes from the dialog that UMFeedbackService.openUmengFeedbackSDK shows.
		assertEquals("Feedback", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void tapIsSilentWhileSoundIsOff() {
		prefs.edit().putBoolean("sound", false).commit();
		EduMainActivity menu = MenuLauncher.launch();
		menu.findViewById(R.id.btn_main_help).performClick();
		assertFalse(tapPlayed(menu));
	}

	@Test
	public void optionsMenuShowsVersionAndAnswerStatistics() {
		EduMainActivity menu = MenuLauncher.launch();
		shadowOf(menu).clickMenuItem(1);
		AlertDialog version = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(version).getMessage().toString().contains("1.7.0"));

		prefs.edit().putInt("correctCount", 7).putInt("wrongCount", 3).commit();
		shadowOf(menu).clickMenuItem(2);
		// The total is correctCount plus wrongCount: 7 + 3 = 10.
		assertEquals("答对题数:7\n总答题数:10",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void backAsksBeforeQuittingUnlessTheAppSaysToSkip() {
		EduMainActivity menu = MenuLauncher.launch();
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出游戏", shadowOf(quit).getMessage().toString());
		// The negative button closes the dialog and leaves the menu running.
		quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(quit.isShowing());
		assertFalse(menu.isFinishing());

		prefs.edit().putBoolean("skipExitDialog", true).commit();
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With skipExitDialog set, the back key finishes the menu at once, with no dialog.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void musicPlaysWhileOnAndPausesWhenTurnedOff() {
		MenuLauncher.launch();
		assertTrue(musicPlaying());
		prefs.edit().putBoolean("music", false).commit();
		// A pause and resume with music off must leave the player stopped, without a relaunch.
		MenuLauncher.menuController.pause().resume();
		assertFalse(musicPlaying());

		// launch builds a new SongService, so this checks that a start with music off does not
		// play.
		MenuLauncher.launch();
		assertFalse(musicPlaying());
	}
}
