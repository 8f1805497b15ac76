/*
 * onCreate takes the EduApplication, sizes text from the screen, adds the screen to
 * ActivityStackUtil and binds SongService, creating it if needed. onDestroy undoes the last two.
 * The binding answers in onServiceConnected, which keeps the service and starts music when the
 * setting allows. Until then songService is null, and refreshView checks for that. serviceBound
 * records whether unbindService is still owed.
 */
package com.weltator.tianchao;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.weltator.tianchao.util.ActivityStackUtil;
import com.weltator.tianchao.util.ScreenUtil;

/**
 * Base of the game's screens: measures the screen, binds the music service and registers the
 * screen with ActivityStackUtil. It is the ServiceConnection of that binding.
 */
public class ParentActivity extends Activity implements ServiceConnection {
	protected EduApplication eduApp;
	protected SongService songService;
	protected boolean serviceBound = false;
	protected int screenWidth;
	/** Width given to the screen's content: nine tenths of the scaled screen width. */
	protected int contentWidth;
	/**
	 * At the default 1, a 480-pixel-wide screen gives contentWidth 432.
	 */
	protected float widthScale = 1f;
	protected float titleTextSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eduApp = (EduApplication) getApplication();
		initScreenSize();
		ActivityStackUtil.getInstance().add(this);
		bindService(new Intent(this, SongService.class), this, BIND_AUTO_CREATE);
	}

	protected void initScreenSize() {
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		contentWidth = (int) (screenWidth * widthScale * 0.9f);
		// A twelfth of the width in pixels, turned into scaled pixels: 480 wide at scaledDensity 1
		// gives 40.
		titleTextSize = ScreenUtil.getTextSize(this, screenWidth / 12f);
	}

	/**
	 * Brings the screen in line with the settings: music that is off is paused.
	 */
	protected void refreshView() {
		if (songService != null && !eduApp.isMusicEnabled()) {
			songService.pause();
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		songService = ((ServiceBinder) binder).getService();
		serviceBound = true;
		if (eduApp.isMusicEnabled()) {
			songService.play();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		songService = null;
		serviceBound = false;
	}

	@Override
	protected void onDestroy() {
		ActivityStackUtil.getInstance().remove(this);
		if (serviceBound) {
			unbindService(this);
			serviceBound = false;
		}
		super.onDestroy();
	}
}
