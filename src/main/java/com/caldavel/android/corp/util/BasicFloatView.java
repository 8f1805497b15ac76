/*
 * Builds the basic card as a horizontal row. The plain constructor sets an opaque background,
 * padding and the name at 24 sp. The byte form runs the plain constructor, then inserts the icon
 * at index 0 so it sits left of the name. companyText and iconView are shared with
 * DetailFloatView, which places the same pieces by position.
 */
package com.caldavel.android.corp.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.android.corp.model.Company;
import com.caldavel.android.corp.telephony.PhoneHelper;

/**
 * The basic card: a band with the company's name; the form with the byte also shows its icon.
 * The window manager and parameters are those of the window it is shown in.
 */
public class BasicFloatView extends LinearLayout {
	public BasicFloatView(Context context, Company company, WindowManager windowManager,
			WindowManager.LayoutParams layoutParams) {
		super(context);
		setBackgroundColor(0xFF263238);
		setPadding(20, 20, 20, 20);
		addView(companyText(context, company.name, 24));
	}

	public BasicFloatView(Context context, Company company, WindowManager windowManager,
			WindowManager.LayoutParams layoutParams, byte withIcon) {
		this(context, company, windowManager, layoutParams);
		addView(iconView(context, company), 0);
	}

	static TextView companyText(Context context, String text, float size) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextSize(size);
		view.setTextColor(Color.WHITE);
		return view;
	}

	/** The company's icon, an image beside the directory. */
	static ImageView iconView(Context context, Company company) {
		// The icon is read from the class path under PhoneHelper.DATA_PATH plus the entry's icon
		// name, the folder that also holds the directory.
		ImageView view = new ImageView(context);
		view.setImageBitmap(BitmapFactory.decodeStream(BasicFloatView.class.getClassLoader()
				.getResourceAsStream(PhoneHelper.DATA_PATH + company.icon)));
		return view;
	}
}
