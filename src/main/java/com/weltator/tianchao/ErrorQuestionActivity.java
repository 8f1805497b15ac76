/*
 * Shows the questions the player answered wrongly, one at a time, from the application's error
 * list. Each list entry carries a question id and the user's answer; the full question is loaded
 * from QuestionRepository, and the four option buttons are coloured to mark the user's pick and
 * the correct option. Previous and next move currentIndex within the list, with toasts at either
 * end. For questions of type "1" the answer button opens a full-screen popup with the explanation;
 * for other types it opens Umeng feedback, as the popup's feedback button does.
 */
package com.weltator.tianchao;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.weltator.tianchao.data.QuestionRepository;
import com.weltator.tianchao.model.Question;
import com.weltator.tianchao.model.QuestionItem;
import com.weltator.tianchao.util.ScreenUtil;
import com.umeng.fb.UMFeedbackService;
import com.umeng.fb.util.FeedBackListener;

import java.util.ArrayList;
import java.util.List;

public class ErrorQuestionActivity extends ParentActivity implements
		View.OnClickListener {
	private TextView questionText, headerText, indexText, scoreText,
			levelText, totalText, subjectText;
	private Button optionButtonA, optionButtonB, optionButtonC, optionButtonD,
			prevButton, nextButton, answerButton, feedbackButton, closeButton;

	PopupWindow explainPopup = null;
	View popupView = null;
	TextView explainText = null;
	private SoundPool soundPool;
	int soundId;

	private FeedBackListener feedbackListener;

	/**
	 * Size of the error list, taken once in onCreate; next stops at questionCount - 1.
	 */
	private int questionCount = 0;
	/**
	 * Position in questions of the entry on screen; it starts at 0 and changes by one step at a
	 * time in onClick.
	 */
	int currentIndex = 0;
	QuestionRepository repository = null;
	/**
	 * Raw list of QuestionItem entries, replaced in onCreate by the application's error list.
	 */
	List questions = new ArrayList();
	/**
	 * Question loaded for the current entry; the answer button reads its type and explanation.
	 */
	Question currentQuestion = null;

	/**
	 * Width-to-height ratio of the question text area, so a content width of 420 gives a height of
	 * 150.
	 */
	private static float questionRatio = 2.8f;

	/**
	 * index must lie in 0..size-1 because questions.get is called with it. Backgrounds are set in
	 * three passes, each overwriting the last: the four defaults, then the user's option, then the
	 * correct one. So when the user picked the right option, "2" for both, B shows the correct
	 * drawable. Answers are the strings "1" to "4" for A to D; any other value leaves the defaults
	 * in place.
	 */
	private void showQuestion(int index) {
		QuestionItem item = (QuestionItem) questions.get(index);
		currentQuestion = repository.getQuestion(item.getQuestionId());
		
		String userSelection =  item.getUserAnswer();
		String correctOption = currentQuestion.getAnswer();
		questionText.setText(currentQuestion.getContent());
		// The shown index is one-based, so entry 0 displays 1.
		indexText.setText((index + 1) + "");

		optionButtonA.setText(currentQuestion.getOptionA());
		optionButtonB.setText(currentQuestion.getOptionB());
		optionButtonC.setText(currentQuestion.getOptionC());
		optionButtonD.setText(currentQuestion.getOptionD());
		// default backgrounds of the four options
		optionButtonA.setBackgroundResource(R.drawable.option_button_color);
		optionButtonB.setBackgroundResource(R.drawable.option_button_color2);
		optionButtonC.setBackgroundResource(R.drawable.option_button_color3);
		optionButtonD.setBackgroundResource(R.drawable.option_button_color4);
		if (userSelection.equals("1")) {
			optionButtonA.setBackgroundResource(R.drawable.option_button_mycolor);
		} else if (userSelection.equals("2")) {
			optionButtonB.setBackgroundResource(R.drawable.option_button_mycolor2);
		} else if (userSelection.equals("3")) {
			optionButtonC.setBackgroundResource(R.drawable.option_button_mycolor3);
		} else if (userSelection.equals("4")) {
			optionButtonD.setBackgroundResource(R.drawable.option_button_mycolor4);
		}
		if (correctOption.equals("1")) {
			optionButtonA.setBackgroundResource(R.drawable.option_button_correct);
		} else if (correctOption.equals("2")) {
			optionButtonB.setBackgroundResource(R.drawable.option_button_correct2);
		} else if (correctOption.equals("3")) {
			optionButtonC.setBackgroundResource(R.drawable.option_button_correct3);
		} else if (correctOption.equals("4")) {
			optionButtonD.setBackgroundResource(R.drawable.option_button_correct4);
		}
		// Type "1" questions have an explanation to review; the others get the feedback label,
		// matching what onClick does for each type.
		if (currentQuestion.getType().equals("1")) {
			answerButton.setText(R.string.question_review);
		} else {
			answerButton.setText(R.string.question_feedback);
		}
	}

	/**
	 * After the optional tap sound, the clicked view is matched by reference, not by id. The
	 * popup's feedback and close buttons are handled here too, because onCreate registers them
	 * with this listener.
	 */
	@Override
	public void onClick(View v) {
		if (eduApp.isSoundEnabled()) {
			soundPool.play(soundId, 0.1f, 0.1f, 0, 0, 1f);
		}
		if (v == prevButton) {
			// The index moves before the question is shown. With 3 questions, next from index 2
			// gives the last-question toast and prev from 0 gives the first-question toast.
			if (currentIndex > 0) {
				showQuestion(--currentIndex);
			} else {
				Toast.makeText(this, R.string.questions_first_hint,
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == nextButton) {
			if (currentIndex < (questionCount - 1)) {
				showQuestion(++currentIndex);
			} else {
				Toast.makeText(this, R.string.questions_last_hint,
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == answerButton) {
			if (currentQuestion != null) {
				if (currentQuestion.getType().equals("1")) {
					explainText.setText(currentQuestion.getExplanation());
					// The popup is anchored to the layout root and centred vertically; the close
					// button or back dismisses it.
					explainPopup.showAtLocation(
							(View) findViewById(R.id.regular_questions_root),
							Gravity.CENTER_VERTICAL, 0, 0);
				} else {
					UMFeedbackService.openUmengFeedbackSDK(this);
				}
			}
		} else if (v == feedbackButton) {
			UMFeedbackService.openUmengFeedbackSDK(this);
		} else if (v == closeButton) {
			explainPopup.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questionerror);
		// eduApp must be set before the error list and settings are read from it.
		eduApp = (EduApplication) this.getApplication();
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
		soundId = soundPool.load(this, R.raw.button_tap, 0);
		// onCreate shows entry 0 right away, so the list needs at least one entry; the main screen
		// opens this activity only when the list is non-empty.
		questions = eduApp.getErrorQuestions();
		repository = new QuestionRepository(this);

		feedbackListener = new ErrorFeedbackListener(this);
		UMFeedbackService.setFeedBackListener(feedbackListener);

		questionCount = questions.size();
		questionText = (TextView) findViewById(R.id.questions_question_text);
		indexText = (TextView) findViewById(R.id.questions_index);
		totalText = (TextView) findViewById(R.id.questions_total);
		totalText.setText(questionCount + "");
		optionButtonA = (Button) findViewById(R.id.questions_button_a);
		optionButtonB = (Button) findViewById(R.id.questions_button_b);
		optionButtonC = (Button) findViewById(R.id.questions_button_c);
		optionButtonD = (Button) findViewById(R.id.questions_button_d);
		prevButton = (Button) findViewById(R.id.questions_btn_prev);
		prevButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.questions_btn_next);
		nextButton.setOnClickListener(this);
		answerButton = (Button) findViewById(R.id.questions_btn_answer);
		answerButton.setOnClickListener(this);
		headerText = (TextView) findViewById(R.id.questions_header_text);
		subjectText = (TextView) findViewById(R.id.questions_level_title_text);
		scoreText = (TextView) findViewById(R.id.questions_score_title_text);
		levelText = (TextView) findViewById(R.id.questions_level_text);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.questionexplain, null);
		explainText = (TextView) popupView
				.findViewById(R.id.questions_explain_text);
		feedbackButton = (Button) popupView
				.findViewById(R.id.questions_feedback_button);
		feedbackButton.setOnClickListener(this);
		closeButton = (Button) popupView
				.findViewById(R.id.questions_explain_close_button);
		closeButton.setOnClickListener(this);
		// The popup fills the parent in both directions, so the explanation covers the question
		// screen.
		explainPopup = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		explainPopup.setAnimationStyle(R.style.PopupAnimation);
		if (screenWidth < 480) {
			widthScale = 1f - 50f / screenWidth;
		}

		// The option button height keeps the drawable's aspect ratio: a 600 by 100 bitmap gives
		// ratio 6, and a content width of 420 then gives height 70. Text size is derived from
		// contentWidth / 18, which is 23.3 for 420.
		Bitmap buttonBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.option_button_color_2version_1);
		float questionButtonRatio = (buttonBitmap.getWidth() * 1.0f)
				/ buttonBitmap.getHeight();
		int buttonHeight = (int) (contentWidth / questionButtonRatio);
		float textSize = ScreenUtil.getTextSize(this, contentWidth / 18f);
		questionText.setTextSize(textSize);
		optionButtonA.setTextSize(textSize);
		optionButtonB.setTextSize(textSize);
		optionButtonC.setTextSize(textSize);
		optionButtonD.setTextSize(textSize);
		headerText.setTextSize(textSize);
		subjectText.setTextSize(textSize);
		scoreText.setTextSize(textSize);
		levelText.setTextSize(textSize);
		totalText.setTextSize(textSize);
		indexText.setTextSize(textSize);
		prevButton.setTextSize(textSize);
		nextButton.setTextSize(textSize);
		answerButton.setTextSize(textSize);

		questionText.setWidth(contentWidth);
		questionText.setHeight((int) (contentWidth / questionRatio));
		optionButtonA.setWidth(contentWidth);
		optionButtonA.setHeight(buttonHeight);
		optionButtonB.setWidth(contentWidth);
		optionButtonB.setHeight(buttonHeight);
		optionButtonC.setWidth(contentWidth);
		optionButtonC.setHeight(buttonHeight);
		optionButtonD.setWidth(contentWidth);
		optionButtonD.setHeight(buttonHeight);

		showQuestion(currentIndex);
	}

	/**
	 * Back while the explanation popup is showing only dismisses it and consumes the key;
	 * otherwise the parent handles the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (explainPopup.isShowing()) {
				explainPopup.dismiss();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Resumes music only when the service is already connected and music is enabled.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(songService!=null&&eduApp.isMusicEnabled()){
			songService.play();
		}
	}

	/**
	 * Releases the tap sound pool before the parent's teardown.
	 */
	@Override
	protected void onDestroy() {
		soundPool.release();
		super.onDestroy();
	}

	/**
	 * Stores the service taken from the ServiceBinder, sets serviceBound and starts playback as
	 * soon as the connection is made.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		songService = ((ServiceBinder) binder).getService();
		serviceBound = true;
		songService.play();
		
	}

}
