/*
 * Keeps a local SQLite database and exposes it through one shared helper instance, which turns
 * table names, column values and SQL fragments into statements built from decoded text pieces.
 * Most methods fetch the handle through openDatabase, run a statement or walk a cursor, and then
 * call closeIfOpen, so both gate on the shared opened flag. Reads come back as ints, strings,
 * maps, AuthInfo objects or JSON arrays. removeUninstalled ties stored rows to the PackageManager
 * and deletes rows whose package cannot be looked up.
 */
package com.dalleria.mobile.security.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.android.gms.stats.R;
import com.dalleria.mobile.security.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalDbHelper extends SQLiteOpenHelper {
    /**
     * Tag passed to every Log.d call in this class.
     */
    private static String logTag = "";
    private static LocalDbHelper instance;
    private SQLiteDatabase database;
    /**
     * Static, so it is shared by every instance; openDatabase and closeIfOpen both branch on it,
     * and no method in this class assigns it, so it keeps its initial false.
     */
    private static boolean opened = false;
    /**
     * Schema version handed to SQLiteOpenHelper; opening a database stored at a lower version
     * calls onUpgrade with that version as oldversion.
     */
    private static int dbVersion = 3;

    // Fetches the writable database unless the open flag is set.
    private synchronized SQLiteDatabase openDatabase() {
        if (!opened) {
            this.database = getWritableDatabase();
        }
        return this.database;
    }

    // Closes the database only when the open flag is set.
    private synchronized void closeIfOpen() {
        if (opened) {
            database.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called by SQLiteOpenHelper only when the database file has no schema yet; it runs eight
        // statements in order on the handle it is given, not on the cached field.
        DebugLogger.logError(R.k(""));
        db.execSQL(ServerRequestThread.decodeText(""));
        db.execSQL(R.k(""));
        db.execSQL(ServerRequestThread.decodeText(""));
        db.execSQL(R.k(""));
        db.execSQL(ServerRequestThread.decodeText(""));
        db.execSQL(R.k(""));
        db.execSQL(ServerRequestThread.decodeText(""));
        db.execSQL(R.k(""));
    }

    private LocalDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Synchronized so that two threads cannot both see null and build two helpers; only the first
     * call's context, name and factory are used, and later calls return that instance whatever
     * they pass.
     */
    public static synchronized LocalDbHelper getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        if (instance == null) {
            instance = new LocalDbHelper(context, name, factory, dbVersion);
        }
        return instance;
    }

    public boolean insertIfValid(String sql, String DbTable) {
        SQLiteDatabase db = openDatabase();
        // When the input contains the decoded marker, the method returns false without running
        // anything; otherwise it runs the statement and returns true.
        if (sql.contains(R.k(""))) {
            return false;
        }
        db.execSQL(ServerRequestThread.decodeText("") + sql + R.k("") + DbTable + ServerRequestThread.decodeText(""));
        closeIfOpen();
        return true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
        // Steps are cumulative: with dbVersion 3, upgrading from 1 runs the case 1 statement and
        // then falls into case 2, while upgrading from 2 runs only the case 2 statement; any other
        // old version does nothing.
        switch (oldversion) {
            case 1:
                DebugLogger.logError(R.k(""));
                try {
                    // Each step runs in its own transaction; an IllegalStateException is logged,
                    // setTransactionSuccessful is skipped, and endTransaction in finally rolls
                    // that step back. Other runtime exceptions, such as a SQLException from
                    // execSQL, still roll back through finally but then propagate.
                    db.beginTransaction();
                    db.execSQL(ServerRequestThread.decodeText(""));
                    db.setTransactionSuccessful();
                } catch (IllegalStateException ise) {
                    DebugLogger.logError(ise.getMessage());
                    ise.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                // and on through the next version's step
            case 2:
                DebugLogger.logError(R.k(""));
                try {
                    db.beginTransaction();
                    db.execSQL(ServerRequestThread.decodeText(""));
                    db.setTransactionSuccessful();
                } catch (IllegalStateException ise2) {
                    DebugLogger.logError(ise2.getMessage());
                    ise2.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                break;
            default:
                return;
        }
    }

    public void insertOne(String sql) {
        openDatabase().execSQL(R.k("") + sql + ServerRequestThread.decodeText(""));
        closeIfOpen();
    }

    public void updateValue(String sql, int indexCount) {
        openDatabase().execSQL(R.k("") + sql + ServerRequestThread.decodeText("")
                + indexCount + R.k(""));
        closeIfOpen();
    }

    public void setFlag(String packagename, String filename) {
        SQLiteDatabase db = openDatabase();
        // The flag value comes from comparing filename with a decoded constant: a match puts 1
        // into the statement and anything else, including null, puts 0.
        db.execSQL(R.k("") + (ServerRequestThread.decodeText("").equals(filename) ? 1 : 0) + ServerRequestThread.decodeText("") + packagename + R.k(""));
        closeIfOpen();
    }

    public int count() {
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.rawQuery(R.k(""), null);
        int iAlreadyCount = 0;
        // Only the first column of the last row survives the loop; for rows 4 then 7 the result is
        // 7, and an empty result gives 0.
        while (cursor.moveToNext()) {
            iAlreadyCount = cursor.getInt(0);
        }
        Log.d(logTag, ServerRequestThread.decodeText("") + iAlreadyCount);
        closeIfOpen();
        return iAlreadyCount;
    }

    public int countWhere(String query) {
        openDatabase();
        Cursor cursor = this.database.rawQuery(R.k("") + query + ServerRequestThread.decodeText(""), null);
        int success = 0;
        while (cursor.moveToNext()) {
            success = cursor.getInt(0);
        }
        Log.d(logTag, R.k("") + success);
        cursor.close();
        closeIfOpen();
        return success;
    }

    public boolean hasEntryIgnoreCase(String value) {
        openDatabase();
        Cursor cursor = this.database.rawQuery(ServerRequestThread.decodeText(""), null);
        while (cursor.moveToNext()) {
            // Matches on column 1 compared with value ignoring case and column 2 compared with a
            // constant ignoring case; it returns on the first row meeting both, and a null value
            // throws NullPointerException.
            if (value.equalsIgnoreCase(cursor.getString(1)) && R.k("").equalsIgnoreCase(cursor.getString(2))) {
                return true;
            }
        }
        cursor.close();
        closeIfOpen();
        return false;
    }

    public boolean existsByValue(String value) {
        openDatabase();
        Cursor cursor = this.database.rawQuery(ServerRequestThread.decodeText(""), null);
        while (cursor.moveToNext()) {
            // Compares column 2 exactly; because value.equals runs first, a null value throws
            // NullPointerException before Objects.equals is reached.
            if (value.equals(cursor.getString(2)) || Objects.equals(cursor.getString(2), value)) {
                closeIfOpen();
                return true;
            }
        }
        cursor.close();
        closeIfOpen();
        return false;
    }

    public void execSqlQuiet(String sql) {
        openDatabase().execSQL(ServerRequestThread.decodeText("") + sql + R.k(""));
        closeIfOpen();
    }

    public void execSql(String sql) {
        openDatabase().execSQL(ServerRequestThread.decodeText("") + sql + R.k(""));
        closeIfOpen();
    }

    public void execRaw(String sql) {
        openDatabase();
        // The argument is executed exactly as given, with no decoded prefix or suffix.
        this.database.execSQL(sql);
        closeIfOpen();
    }

    public void runSql(String sql) {
        openDatabase();
        // Wraps the fragment in a decoded prefix and suffix before running it; removeUninstalled
        // uses this to delete a row.
        this.database.execSQL(ServerRequestThread.decodeText("") + sql + R.k(""));
        closeIfOpen();
    }

    public HashMap<String, String> getRow(String DbTable) {
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.rawQuery(ServerRequestThread.decodeText("") + DbTable + R.k(""), null);
        HashMap<String, String> mapData = null;
        // Only the first row is read; with no rows the method returns null rather than an empty
        // map. Column 1 equal to 1 maps to a decoded constant, and any other value maps to an
        // empty string.
        if (cursor.moveToNext()) {
            mapData = new HashMap<>();
            mapData.put(ServerRequestThread.decodeText(""), cursor.getString(0));
            mapData.put(R.k(""), cursor.getInt(1) == 1 ? ServerRequestThread.decodeText("") : "");
            mapData.put(R.k(""), cursor.getString(2));
        }
        cursor.close();
        return mapData;
    }

    public void deleteRow(String DbTable) {
        openDatabase().execSQL(ServerRequestThread.decodeText("") + DbTable + R.k(""));
        closeIfOpen();
    }

    public void dropTables() {
        openDatabase();
        Cursor cursor = this.database.rawQuery(ServerRequestThread.decodeText(""), null);
        // Each name read from column 0 drives one statement on the same handle while the cursor is
        // still open.
        while (cursor.moveToNext()) {
            String table = cursor.getString(0);
            this.database.execSQL(R.k("") + table + ServerRequestThread.decodeText(""));
        }
        cursor.close();
        closeIfOpen();
    }

    public void clearTable() {
        openDatabase().execSQL(ServerRequestThread.decodeText(""));
        closeIfOpen();
    }

    public void updateRow(String DbTable, String checkCol, String newValue, String oldValue) {
        openDatabase();
        // Decoded text is stripped from newValue, every occurrence at once through replace, before
        // the value is concatenated between the column and oldValue.
        if (newValue.contains(R.k(""))) {
            newValue = newValue.replace(ServerRequestThread.decodeText(""), "");
        }
        this.database.execSQL(R.k("") + DbTable + ServerRequestThread.decodeText("") + checkCol + R.k("") + newValue + ServerRequestThread.decodeText("") + oldValue + R.k(""));
        closeIfOpen();
    }

    public void insertRecord(String DbTable, String first, String second, String third, String fourth) {
        SQLiteDatabase db = openDatabase();
        // Only the second value is stripped; the other three go into the statement unchanged, in
        // argument order.
        if (second.contains(ServerRequestThread.decodeText(""))) {
            second = second.replace(R.k(""), "");
        }
        db.execSQL(ServerRequestThread.decodeText("") + DbTable + R.k("") + first + ServerRequestThread.decodeText("") + second
                + R.k("") + third + ServerRequestThread.decodeText("") + fourth + R.k(""));
        closeIfOpen();
    }

    public void insertFlag(String DbTable, String checkCol, String newValue) {
        openDatabase();
        if (checkCol.contains(R.k(""))) {
            checkCol = checkCol.replace(ServerRequestThread.decodeText(""), "");
        }
        // checkCol is stripped first, then newValue becomes 1 when it equals a decoded constant
        // and 0 otherwise.
        this.database.execSQL(ServerRequestThread.decodeText("") + DbTable + R.k("") + checkCol + ServerRequestThread.decodeText("") + (R.k("").equals(newValue) ? 1 : 0) + R.k(""));
        closeIfOpen();
    }

    public void dropData() {
        openDatabase();
        Cursor cursor = this.database.rawQuery(R.k(""), null);
        // Same shape as dropTables: every name from column 0 yields one statement built around it.
        while (cursor.moveToNext()) {
            String table = cursor.getString(0);
            this.database.execSQL(ServerRequestThread.decodeText("") + table + R.k(""));
        }
        cursor.close();
        closeIfOpen();
    }

    public void reset() {
        openDatabase().execSQL(ServerRequestThread.decodeText(""));
        closeIfOpen();
    }

    public ArrayList<String> getFirstColumn() {
        ArrayList<String> columnValues = new ArrayList<>();
        openDatabase();
        Cursor cursor = this.database.rawQuery(ServerRequestThread.decodeText(""), null);
        // Values come from column 0 in cursor order; SQL NULLs are added as null entries, and no
        // rows gives an empty list.
        while (cursor.moveToNext()) {
            String columnValue = cursor.getString(0);
            columnValues.add(columnValue);
        }
        return columnValues;
    }

    public ArrayList<AuthInfo> getAll() {
        openDatabase();
        ArrayList<AuthInfo> findIdList = new ArrayList<>();
        Cursor cursor = this.database.rawQuery(ServerRequestThread.decodeText(""), null);
        // One AuthInfo per row, filled from columns 0 to 4 in order: retry count as an int, then
        // session key, serial number, app id and user name as strings.
        while (cursor.moveToNext()) {
            AuthInfo auth = new AuthInfo();
            auth.setRetryCount(cursor.getInt(0));
            auth.setSessionKey(cursor.getString(1));
            auth.setSerialNumber(cursor.getString(2));
            auth.setAppId(cursor.getString(3));
            auth.setUserName(cursor.getString(4));
            findIdList.add(auth);
        }
        cursor.close();
        closeIfOpen();
        return findIdList;
    }

    public JSONArray toJsonArray() {
        JSONArray ja = new JSONArray();
        openDatabase();
        Cursor cursor = this.database.rawQuery(R.k(""), null);
        // Column 0 is skipped; columns 1 to 5 become five keys. If put throws JSONException, that
        // row is left out and the loop goes on, and a null column removes its key from that
        // object.
        while (cursor.moveToNext()) {
            JSONObject jObject = new JSONObject();
            try {
                jObject.put(ServerRequestThread.decodeText(""), cursor.getString(1));
                jObject.put(R.k(""), cursor.getString(2));
                jObject.put(ServerRequestThread.decodeText(""), cursor.getString(3));
                jObject.put(R.k(""), cursor.getString(4));
                jObject.put(ServerRequestThread.decodeText(""), cursor.getString(5));
                ja.put(jObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ja;
    }

    public JSONArray toJsonList() {
        JSONArray ja = new JSONArray();
        openDatabase();
        Cursor cursor = this.database.rawQuery(R.k(""), null);
        while (cursor.moveToNext()) {
            JSONObject jOBj = new JSONObject();
            try {
                // Each row is logged before it is converted, then column 1 is stored as a string
                // and column 2 as an int.
                DebugLogger.logError(ServerRequestThread.decodeText("") + cursor.getString(1) + R.k("") + cursor.getInt(2));
                jOBj.put(ServerRequestThread.decodeText(""), cursor.getString(1));
                jOBj.put(R.k(""), cursor.getInt(2));
                ja.put(jOBj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        closeIfOpen();
        return ja;
    }

    public ArrayList<HashMap<String, String>> getRecordMaps() {
        SQLiteDatabase db = openDatabase();
        ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
        Cursor cursor = db.rawQuery(ServerRequestThread.decodeText(""), null);
        // Same row layout as getRow but for every row, so a result with no rows gives an empty
        // list instead of null.
        while (cursor.moveToNext()) {
            HashMap<String, String> data = new HashMap<>();
            DebugLogger.logError(R.k("") + cursor.getString(0) + ServerRequestThread.decodeText("") + cursor.getInt(1));
            data.put(R.k(""), cursor.getString(0));
            data.put(ServerRequestThread.decodeText(""), cursor.getInt(1) == 1 ? R.k("") : "");
            data.put(ServerRequestThread.decodeText(""), cursor.getString(2));
            dataList.add(data);
        }
        cursor.close();
        return dataList;
    }

    public ArrayList<Map<String, String>> getAllRows() {
        ArrayList<Map<String, String>> allRows = new ArrayList<>();
        openDatabase();
        Cursor cursor = this.database.rawQuery(ServerRequestThread.decodeText(""), null);
        // Five string columns per row, keyed by decoded names; removeUninstalled reads two of
        // these keys, one for the package name and one for the deleting fragment.
        while (cursor.moveToNext()) {
            Map<String, String> data = new HashMap<>();
            data.put(R.k(""), cursor.getString(0));
            data.put(ServerRequestThread.decodeText(""), cursor.getString(1));
            data.put(R.k(""), cursor.getString(2));
            data.put(ServerRequestThread.decodeText(""), cursor.getString(3));
            data.put(R.k(""), cursor.getString(4));
            allRows.add(data);
        }
        cursor.close();
        closeIfOpen();
        return allRows;
    }

    // Drops rows whose package is no longer installed, deleting them from the database too.
    public ArrayList<Map<String, String>> removeUninstalled(PackageManager pm, ArrayList<Map<String, String>> rows) {
        // The iterator's remove is used so that rows can be taken out while looping without a
        // ConcurrentModificationException; the same list is changed in place and returned.
        Iterator<Map<String, String>> it = rows.iterator();
        while (it.hasNext()) {
            Map<String, String> row = it.next();
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // and a null package name or a null result also reaches the catch, so any failure
                // counts as uninstalled.
                PackageInfo packageInfo = pm.getPackageInfo(row.get(ServerRequestThread.decodeText("")), 0);
                if (packageInfo == null) {
                    throw new Exception();
                }
            } catch (Exception e) {
                // The stored row is deleted through runSql before it is removed from the list, so
                // the database and the returned list lose the row together.
                runSql(row.get(R.k("")));
                it.remove();
            }
        }
        return rows;
    }

    public int queryInt(String sql) {
        openDatabase();
        Cursor cursor = this.database.rawQuery(R.k("") + sql + ServerRequestThread.decodeText(""), null);
        int result = 0;
        // Returns the first column of the last row, or 0 when the query yields nothing.
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        Log.d(logTag, R.k("") + result);
        cursor.close();
        closeIfOpen();
        return result;
    }

    public String queryString(String sql) {
        openDatabase();
        SQLiteDatabase db = this.database;
        String query = R.k("") + sql + ServerRequestThread.decodeText("");
        String result = null;
        Cursor cursor = db.rawQuery(query, null);
        // The result is null when there are no rows and the last row's first column otherwise.
        while (cursor.moveToNext()) {
            result = cursor.getString(0);
        }
        return result;
    }
}
