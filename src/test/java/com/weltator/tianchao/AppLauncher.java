/*
 * Launches the main menu and prints its visible texts, walking the content view's tree depth
 * first.
 */
package com.weltator.tianchao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, which plays the phone: the launcher's intent opens the main
 * menu, and what the screen shows is printed. Run by README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void start() {
		EduMainActivity menu = MenuLauncher.launch();
		System.out.println("== " + menu.getTitle() + " ==");
		print(menu.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	private static void print(View view) {
		// Visibility is checked only on each text view, and print still descends into hidden
		// groups, so a visible text inside a hidden group is printed too.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			String kind = view instanceof Button ? "[button] " : "";
			System.out.println(kind + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
