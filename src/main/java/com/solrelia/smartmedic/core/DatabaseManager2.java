package com.solrelia.smartmedic.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the engine database smartmedic2.db installed in the files directory (tables app_info,
 * app_permission, permission, permission_kind).
 */
public class DatabaseManager2 {
	static final String DB_NAME = "smartmedic2.db";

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
