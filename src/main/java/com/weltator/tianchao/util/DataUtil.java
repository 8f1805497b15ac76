/*
 * Copies the SQLite version number of files/tianchao.db into EduApplication's stored data version;
 * the file must already be in place.
 */
package com.weltator.tianchao.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.weltator.tianchao.EduApplication;

public class DataUtil {
	/**
	 * Records the version of the freshly copied tianchao.db (its user_version, 70 for the bundled
	 * one) as the app's data version, so the next start keeps the player's data.
	 */
	public static void init(Context context) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context
				.getFileStreamPath("tianchao.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		int version = db.getVersion();
		// The database is closed before the preference write, so no handle stays open.
		db.close();
		((EduApplication) context.getApplicationContext()).setDataVersion(version);
	}
}
