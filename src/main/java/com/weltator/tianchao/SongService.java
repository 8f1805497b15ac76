/*
 * Creates one looping player from R.raw.song when the service is created and releases it on
 * destroy. play and pause check isPlaying first, so repeated calls from several screens change
 * nothing. Binding returns a ServiceBinder over this service.
 */
package com.weltator.tianchao;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Background music: loops raw/song while a screen asks it to play.
 */
public class SongService extends Service {
	private MediaPlayer player;
	private final IBinder binder = new ServiceBinder(this);

	@Override
	public void onCreate() {
		super.onCreate();
		player = MediaPlayer.create(this, R.raw.song);
		player.setLooping(true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void play() {
		if (!player.isPlaying()) {
			player.start();
		}
	}

	public void pause() {
		if (player.isPlaying()) {
			player.pause();
		}
	}

	@Override
	public void onDestroy() {
		player.release();
		super.onDestroy();
	}
}
