/*
 * Starts the app as a phone would for the tests. launch builds SongService, registers its binder
 * and sets up the menu from the launcher intent; open turns the intent an activity started into a
 * running screen.
 */
package com.weltator.tianchao;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the phone for the tests: gives the music service to the screens that bind it, then starts
 * the app as the launcher does, and opens the screens that the app asks for.
 */
public class MenuLauncher {
	public static SongService songService;
	public static ActivityController<EduMainActivity> menuController;

	public static EduMainActivity launch() {
		EduApplication app = (EduApplication) RuntimeEnvironment.getApplication();
		// Every media source reports a 100 ms duration with no preparation delay, so the shadow
		// media player can prepare and play any song.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		songService = Robolectric.buildService(SongService.class).create().get();
		// Any bind to the SongService component connects to this instance, which MainMenuTest
		// reads through songService.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, SongService.class), songService.onBind(null));
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start and resume, and idle runs what they posted; both static fields
		// are replaced on every launch.
		menuController = Robolectric.buildActivity(EduMainActivity.class, launcher).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return menuController.get();
	}

	/** Opens the screen that the activity last started, as the phone would. */
	public static <T extends ParentActivity> T open(ParentActivity from, Class<T> screen) {
		// getNextStartedActivity removes the intent, so each start can be opened only once.
		Intent started = shadowOf(from).getNextStartedActivity();
		if (started == null || !started.getComponent().getClassName().equals(screen.getName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + started);
		}
		T opened = Robolectric.buildActivity(screen, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return opened;
	}
}
