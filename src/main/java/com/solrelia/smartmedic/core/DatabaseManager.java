package com.solrelia.smartmedic.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the engine database smartmedic1.db installed in the files directory (table white_app).
 */
public class DatabaseManager {
	static final String DB_NAME = "smartmedic1.db";

	public static SQLiteDatabase getDatabase(Context context) {
		String path = context.getFilesDir().getAbsolutePath() + "/" + DB_NAME;
		return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
	}

	public static void close(Cursor cursor) {
		if (cursor != null) cursor.close();
	}

	public static void close(SQLiteDatabase db) {
		if (db != null) db.close();
	}
}
