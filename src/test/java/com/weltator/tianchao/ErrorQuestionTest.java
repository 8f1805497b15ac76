/*
 * Checks the wrong-answer review screen. openReview stores a list of missed questions and opens
 * the review from the main menu; the tests then read each option's background resource and the
 * screen's texts. The assertions pin how options are marked, how prev and next stop at the ends,
 * and how the answer button opens an explanation popup or a feedback dialog depending on the
 * question's type.
 */
package com.weltator.tianchao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorQuestionTest {
	/** Opens the review from the menu with the given wrong answers stored. */
	private ErrorQuestionActivity openReview(String errorQuestions) {
		// Storing comes after launch because start-up can reset the stored wrong answers, as
		// MainMenuTest shows.
		EduMainActivity menu = MenuLauncher.launch();
		RuntimeEnvironment.getApplication().getSharedPreferences("tianchao", Context.MODE_PRIVATE)
				.edit().putString("errorQuestions", errorQuestions).commit();
		menu.findViewById(R.id.btn_main_keep).performClick();
		return MenuLauncher.open(menu, ErrorQuestionActivity.class);
	}

	private static int background(ErrorQuestionActivity review, int button) {
		// The id of the drawable resource the background was loaded from, so marks are compared by
		// resource rather than by pixels.
		return shadowOf(review.findViewById(button).getBackground()).getCreatedFromResId();
	}

	private static String text(ErrorQuestionActivity review, int view) {
		return ((TextView) review.findViewById(view)).getText().toString();
	}

	private static void click(ErrorQuestionActivity review, Button button) {
		button.performClick();
		// Idling runs what the click posted, such as a toast, popup or dialog, before the caller
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reviewMarksChoicesStepsAndExplains() {
		// Question 1 (type "1", answer A) answered B; question 3 (type "2", answer A) answered C.
		ErrorQuestionActivity review = openReview("1:2,3:3");
		// Each entry is question:choice with A as 1, so 1:2 is B and 3:3 is C; two entries give a
		// total of 2.
		assertEquals("1", text(review, R.id.questions_index));
		assertEquals("2", text(review, R.id.questions_total));
		assertEquals("秦朝的建立者是谁？", text(review, R.id.questions_question_text));
		// Answer A gets option_button_correct, the player's wrong pick gets mycolor plus its
		// position, and the others get option_button_color plus their position.
		assertEquals(R.drawable.option_button_correct, background(review, R.id.questions_button_a));
		assertEquals(R.drawable.option_button_mycolor2, background(review, R.id.questions_button_b));
		assertEquals(R.drawable.option_button_color3, background(review, R.id.questions_button_c));
		assertEquals(R.drawable.option_button_color4, background(review, R.id.questions_button_d));

		click(review, review.findViewById(R.id.questions_btn_prev));
		assertEquals(review.getString(R.string.questions_first_hint), ShadowToast.getTextOfLatestToast());

		PopupWindow popup = review.explainPopup;
		assertEquals(review.getString(R.string.question_review), text(review, R.id.questions_btn_answer));
		click(review, review.findViewById(R.id.questions_btn_answer));
		assertTrue(popup.isShowing());
		assertTrue(review.explainText.getText().toString().startsWith("公元前221年"));
		click(review, (Button) popup.getContentView().findViewById(R.id.questions_explain_close_button));
		assertFalse(popup.isShowing());
		// Reopened so that the back key can be shown to close it; onKeyDown returns true,
		// consuming the key.
		click(review, review.findViewById(R.id.questions_btn_answer));
		assertTrue(review.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(popup.isShowing());

		click(review, review.findViewById(R.id.questions_btn_next));
		assertEquals("2", text(review, R.id.questions_index));
		assertEquals(R.drawable.option_button_color2, background(review, R.id.questions_button_b));
		assertEquals(R.drawable.option_button_mycolor3, background(review, R.id.questions_button_c));
		// The second question has type 2, so the same button offers feedback instead of an
		// explanation.
		assertEquals(review.getString(R.string.question_feedback), text(review, R.id.questions_btn_answer));
		click(review, review.findViewById(R.id.questions_btn_answer));
		assertFalse(popup.isShowing());
		assertEquals("Feedback", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		click(review, review.findViewById(R.id.questions_btn_next));
		assertEquals(review.getString(R.string.questions_last_hint), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void correctMarkWinsWhenThePlayerChoseTheAnswer() {
		// Question 2's answer is C; the player chose C too.
		ErrorQuestionActivity review = openReview("2:3");
		// option_button_correct3 rather than mycolor3: when an option is both the answer and the
		// pick, the correct mark is used.
		assertEquals(R.drawable.option_button_correct3, background(review, R.id.questions_button_c));
		assertEquals(R.drawable.option_button_color, background(review, R.id.questions_button_a));
	}
}
