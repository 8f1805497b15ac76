/*
 * Plays a GIF through android.graphics.Movie. load decodes the stream, notes the start time and
 * asks for a layout and a redraw. Each onDraw picks the frame for the time since load and, while
 * running, asks for another draw. stop ends that loop, and release also drops the movie so nothing
 * is drawn.
 */
package com.caldavel.android.corp.util.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.InputStream;

/**
 * Shows an animated GIF, frame after frame, until stopped.
 */
public class GifView extends View {
	private Movie movie = null;
	private long startTime = 0;
	private boolean running = false;

	public GifView(Context context) {
		super(context);
	}

	public void load(InputStream stream) {
		movie = Movie.decodeStream(stream);
		startTime = SystemClock.uptimeMillis();
		running = true;
		requestLayout();
		invalidate();
	}

	public void stop() {
		running = false;
	}

	public void release() {
		stop();
		movie = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// Once a movie is loaded, the view takes the movie's natural size.
			setMeasuredDimension(movie.width(), movie.height());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie != null) {
			// A duration of 0 would make the modulo throw, so it is raised to 1. With a 1000 ms
			// GIF, 2350 ms after load the frame at 350 ms is drawn.
			int duration = Math.max(movie.duration(), 1);
			movie.setTime((int) ((SystemClock.uptimeMillis() - startTime) % duration));
			movie.draw(canvas, 0, 0);
			if (running) {
				invalidate();
			}
		}
	}
}
