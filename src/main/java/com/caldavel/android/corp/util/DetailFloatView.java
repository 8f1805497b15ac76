/*
 * Lays the detail card out in absolute pixels taken from the screen. band is an eighth of the
 * height and bandY four fifths of it, so on an 800-pixel-high screen band is 100 and the swipe
 * band starts at y 640. The icon, name and info fill the top, and the fixed red and green squares
 * sit at the band's two ends. The hidden slide squares start at x 0 and are added last, so once
 * shown and moved they draw above everything else.
 */
package com.caldavel.android.corp.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldavel.android.corp.model.Company;

/**
 * The detail card over the whole screen: the company's icon, name and info, and a band near the
 * bottom to swipe in: right to answer (green), left to end the call (red). The slide icons stay
 * hidden until a swipe moves them. The window manager and parameters are those of the window it
 * is shown in.
 */
public class DetailFloatView extends AbsoluteLayout {
	public final ImageView acceptSlideIcon;
	public final ImageButton acceptButton;
	public final ImageView hangupSlideIcon;
	public final ImageView hangupIcon;

	public DetailFloatView(Context context, Company company, WindowManager windowManager,
			WindowManager.LayoutParams layoutParams) {
		super(context);
		// An alpha of 0xE0 leaves the full-screen card slightly see-through, unlike the opaque
		// basic card.
		setBackgroundColor(0xE0263238);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int band = metrics.heightPixels / 8;
		int bandY = metrics.heightPixels * 4 / 5;
		add(BasicFloatView.iconView(context, company), 20, 40, band, band);
		// The name starts band + 40 pixels in: the band-wide icon at x 20 ends at band + 20,
		// leaving a 20-pixel gap.
		add(BasicFloatView.companyText(context, company.name, 24), band + 40, 40,
				LayoutParams.WRAP_CONTENT, band);
		// The info starts below the icon (40 + band + 20) and spans the width less 20 pixels on
		// each side.
		add(BasicFloatView.companyText(context, company.info, 18), 20, band + 60,
				metrics.widthPixels - 40, LayoutParams.WRAP_CONTENT);
		add(BasicFloatView.companyText(context, "← 挂断      接听 →", 18), band + 40, bandY,
				LayoutParams.WRAP_CONTENT, band);
		hangupIcon = new ImageView(context);
		hangupIcon.setBackgroundColor(0xFFE53935);
		add(hangupIcon, 10, bandY, band, band);
		acceptButton = new ImageButton(context);
		acceptButton.setBackgroundColor(0xFF43A047);
		add(acceptButton, metrics.widthPixels - band - 10, bandY, band, band);
		hangupSlideIcon = new ImageView(context);
		hangupSlideIcon.setBackgroundColor(0xFFE53935);
		hangupSlideIcon.setVisibility(View.INVISIBLE);
		add(hangupSlideIcon, 0, bandY, band, band);
		acceptSlideIcon = new ImageView(context);
		acceptSlideIcon.setBackgroundColor(0xFF43A047);
		acceptSlideIcon.setVisibility(View.INVISIBLE);
		add(acceptSlideIcon, 0, bandY, band, band);
	}

	/** The card takes every touch itself, so a swipe that starts on a slide view still counts. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true sends every touch to this view's own onTouchEvent instead of to its
		// children.
		return true;
	}

	private void add(View view, int x, int y, int width, int height) {
		addView(view, new AbsoluteLayout.LayoutParams(width, height, x, y));
	}
}
