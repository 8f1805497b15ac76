/*
 * Every accessor reads the "tianchao" preferences opened in onCreate, so they work only after the
 * Application is created, and each setter commits at once. Score, counts and data version default
 * to 0, and sound, music and ads default to on. The exit dialog is not skipped by default.
 */
package com.weltator.tianchao;

import android.app.Application;
import android.content.SharedPreferences;

import com.weltator.tianchao.model.QuestionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the player's data and settings in SharedPreferences. The stored wrong answers are kept
 * under "errorQuestions" as "questionId:answer" pairs joined by commas, for example "2:1,3:4".
 */
public class EduApplication extends Application {
	private SharedPreferences prefs;

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences("tianchao", MODE_PRIVATE);
	}

	public int getScore() {
		return prefs.getInt("score", 0);
	}

	public void setScore(int score) {
		prefs.edit().putInt("score", score).commit();
	}

	public int getCorrectCount() {
		return prefs.getInt("correctCount", 0);
	}

	public int getWrongCount() {
		return prefs.getInt("wrongCount", 0);
	}

	public int getDataVersion() {
		return prefs.getInt("dataVersion", 0);
	}

	public void setDataVersion(int version) {
		prefs.edit().putInt("dataVersion", version).commit();
	}

	public boolean isSoundEnabled() {
		return prefs.getBoolean("sound", true);
	}

	public boolean isMusicEnabled() {
		return prefs.getBoolean("music", true);
	}

	public boolean isAdEnabled() {
		return prefs.getBoolean("ad", true);
	}

	public boolean shouldSkipExitDialog() {
		return prefs.getBoolean("skipExitDialog", false);
	}

	/**
	 * Clears the player's data: score, answer counts and stored wrong answers. Settings stay.
	 */
	public void resetData() {
		// Removing the keys makes the getters fall back to their defaults: 0 for the score and
		// counts, and an empty list of wrong answers. dataVersion and the switches stay.
		prefs.edit().remove("score").remove("correctCount").remove("wrongCount")
				.remove("errorQuestions").commit();
	}

	public List<QuestionItem> getErrorQuestions() {
		List<QuestionItem> items = new ArrayList<QuestionItem>();
		// An absent key splits to one empty piece, which the length check skips, so the list comes
		// back empty. "2:1,3:4" gives items (2, "1") and (3, "4").
		for (String pair : prefs.getString("errorQuestions", "").split(",")) {
			if (pair.length() > 0) {
				String[] parts = pair.split(":");
				items.add(new QuestionItem(Integer.parseInt(parts[0]), parts[1]));
			}
		}
		return items;
	}
}
