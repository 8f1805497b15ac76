/*
 * Each lookup opens the database read-only and runs one parameterised query by id. It copies the
 * eight columns into a Question and closes the cursor and database before returning, so nothing
 * stays open between calls.
 */
package com.weltator.tianchao.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltator.tianchao.model.Question;

/**
 * Reads questions from tianchao.db, the copy of raw/tianchao in the app's files folder.
 */
public class QuestionRepository {
	private final Context context;

	public QuestionRepository(Context context) {
		this.context = context;
	}

	/**
	 * Returns the question with the given id, or null when there is none.
	 */
	public Question getQuestion(int id) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context
				.getFileStreamPath("tianchao.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// The columns are read by position, so their order must match the Question constructor's
		// parameter order.
		Cursor cursor = db.rawQuery("SELECT content, option_a, option_b, option_c, option_d, "
				+ "answer, type, explanation FROM question WHERE id = ?",
				new String[] { String.valueOf(id) });
		Question question = null;
		// moveToFirst is false when no row has the id, which leaves the result null.
		if (cursor.moveToFirst()) {
			question = new Question(cursor.getString(0), cursor.getString(1),
					cursor.getString(2), cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), cursor.getString(7));
		}
		cursor.close();
		db.close();
		return question;
	}
}
