/*
 * Reads and writes app, app-permission and permission rows in a local SQLite database. Each method
 * opens its own database through DatabaseManager2, binds its arguments as ? parameters and copies
 * the columns it needs into String maps. It hands the cursor and database to
 * DatabaseManager2.close in finally, whether the method succeeds or fails. Errors are printed and
 * then rethrown unchanged, so callers see the original exception.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class AppDao.
 */
public class AppDao {
	
	
	
	/**
	 * App info 목록
	 *
	 * @param context the context
	 * @return the app info list
	 * @throws Exception the exception
	 */
	public List getAppInfoList(Context context, String dex_size) throws Exception {
		SQLiteDatabase db = null;
	    Cursor cursor = null;
	    List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	    
	    try {
	    	db = DatabaseManager2.getDatabase(context);	    	 

	    	String where = "select * from app_info";
	    	cursor = db.rawQuery(where, null);	    		    	
    	
	    	// Builds one map per row holding only label, file path, size and index_tot as strings.
	    	// An empty table gives an empty list, never null.
	    	while (cursor.moveToNext()) {
	    		Map<String, String> item = new HashMap<String, String>();
	    		item.put("app_label", cursor.getString(cursor.getColumnIndex("app_label")));
	    		item.put("app_filepath", cursor.getString(cursor.getColumnIndex("app_filepath")));
	    		item.put("app_size", cursor.getString(cursor.getColumnIndex("app_size")));
	    		item.put("index_tot", cursor.getString(cursor.getColumnIndex("index_tot")));	    		
	    		items.add(item);
	    	}
	    } catch(Exception e) {
	    	e.printStackTrace();
	    	throw e;
	    } finally {
	    	// The finally block runs after a rethrow too, so the cursor and database are handed
	    	// back to close whichever way the method ends.
	    	DatabaseManager2.close(cursor);
	    	DatabaseManager2.close(db);
	    }
	    return items;
	}
	
	/**
	 * App info 조회
	 *
	 * @param context the context
	 * @return the app info, or null if not found
	 * @throws Exception the exception
	 */
	public Map getAppInfo(Context context, String where_app_name) throws Exception {
		SQLiteDatabase db = null;
	    Cursor cursor = null;
	    
	    try {
	    	db = DatabaseManager2.getDatabase(context);
	    	String where = "select * from app_info where app_name = ?";
	    	cursor = db.rawQuery(where, new String[]{where_app_name});
	    	// Only the first matching row is used when several share the name, and no match
	    	// returns null. Unlike the list query, this map also carries the developer name,
	    	// developer email and download count.
	    	if(cursor.moveToNext()) {
	    		Map<String, String> item = new HashMap<String, String>();
	    		item.put("app_label", cursor.getString(cursor.getColumnIndex("app_label")));
	    		item.put("app_filepath", cursor.getString(cursor.getColumnIndex("app_filepath")));
	    		item.put("app_size", cursor.getString(cursor.getColumnIndex("app_size")));
	    		
	    		item.put("dev_name", cursor.getString(cursor.getColumnIndex("dev_name")));
	    		item.put("dev_email", cursor.getString(cursor.getColumnIndex("dev_email")));
	    		item.put("market_down_cnt", cursor.getString(cursor.getColumnIndex("market_down_cnt")));
	    		
	    		item.put("index_tot", cursor.getString(cursor.getColumnIndex("index_tot")));	    	
	    		// The values are already copied into the map, so closing the cursor in finally
	    		// does not affect the returned item.
	    		return item;
	    	} else {
	    		return null;
	    	}	    	
	    } catch(Exception e) {
	    	e.printStackTrace();
	    	throw e;
	    } finally {
	    	DatabaseManager2.close(cursor);
	    	DatabaseManager2.close(db);
	    }
	}
	
	/**
	 * App info 등록
	 *
	 * @param context the context
	 * @param item the item
	 * @throws Exception the exception
	 */
	public void insertAppInfo(Context context, Map item) throws Exception {
		SQLiteDatabase db = null;	   
	    try {
	    	db = DatabaseManager2.getDatabase(context);	    	 
	    	// All twenty columns are bound by position from the map, so the array order must match
	    	// the column list. A key missing from item gives null, which is bound as SQL NULL.
	    	String sql = "insert into app_info ( app_name, md5_key, dex_size, app_label, app_filepath,  app_size, dev_name, dev_email, market_down_cnt, trans_index_cnt,  trans_index_tot, collect_index_cnt, collect_index_tot, change_index_cnt, change_index_tot,  func_index, index_tot, android_yn, update_date, remark) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
	    	db.execSQL(sql, new Object[]{
	    			item.get("app_name"), item.get("md5_key"), item.get("dex_size"),
	    			item.get("app_label"), item.get("app_filepath"), item.get("app_size"),
	    			item.get("dev_name"), item.get("dev_email"), item.get("market_down_cnt"),
	    			item.get("trans_index_cnt"), item.get("trans_index_tot"),
	    			item.get("collect_index_cnt"), item.get("collect_index_tot"),
	    			item.get("change_index_cnt"), item.get("change_index_tot"), item.get("func_index"),
	    			item.get("index_tot"), item.get("android_yn"), item.get("update_date"), item.get("remark")});	    	
	    } catch(Exception e) {
	    	e.printStackTrace();
	    	throw e;
	    } finally {
	    	DatabaseManager2.close(db);
	    }
	}
	
	/**
	 * App info 삭제
	 *
	 * @param context the context
	 * @param delete_app_name the deleteapp name
	 * @throws Exception the exception
	 */
	public void deleteAppInfo(Context context, String delete_app_name) throws Exception {
		SQLiteDatabase db = null;    
	    try {
	    	db = DatabaseManager2.getDatabase(context);
	    	// The app row and then its permission links are removed as two separate statements
	    	// with no transaction, so if the second throws, the first delete has already taken
	    	// effect.
	    	db.execSQL("delete from app_info where app_name = ?", new Object[]{delete_app_name});
	    	db.execSQL("delete from app_permission where app_name = ?", new Object[]{delete_app_name});
	    } catch(Exception e) {
	    	e.printStackTrace();
	    	throw e;
	    } finally {
	    	DatabaseManager2.close(db);
	    }
	}
	
	
	/**
	 * 앱 권한 목록
	 *
	 * @param context the context
	 * @param where_app_name the where app name
	 * @return the app permission list
	 * @throws Exception the exception
	 */
	public List getAppPermissionList(Context context, String where_app_name) throws Exception {
		SQLiteDatabase db = null;
	    Cursor cursor = null;
	    List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	    
	    try {
	    	db = DatabaseManager2.getDatabase(context);	    	 
	    	// This is an inner join, so a link whose perm_code has no row in permission is left
	    	// out of the result.
	    	String sql = "select b.perm_code, b.perm_name, b.perm_desc from app_permission a inner join permission b on a.perm_code = b.perm_code where a.app_name = ?";	    	
	    	cursor = db.rawQuery(sql, new String[]{where_app_name});	    	
	    			    	
	    	while (cursor.moveToNext()) {
	    		Map<String, String> item = new HashMap<String, String>();
	    		item.put("perm_code", cursor.getString(cursor.getColumnIndex("perm_code")));
	    		item.put("perm_name", cursor.getString(cursor.getColumnIndex("perm_name")));
	    		item.put("perm_desc", cursor.getString(cursor.getColumnIndex("perm_desc")));
	    		items.add(item);
	    	}
	    	
	    } catch(Exception e) {
	    	e.printStackTrace();
	    	throw e;
	    } finally {
	    	DatabaseManager2.close(cursor);
	    	DatabaseManager2.close(db);
	    }
	    return items;
	}
	
	/**
	 * App permission 등록
	 *
	 * @param context the context
	 * @param app_name the app_name
	 * @param perm_code the perm_code
	 * @param index_val the index_val
	 * @throws Exception the exception
	 */
	public void insertAppPermission(Context context, String app_name, String perm_code, String index_val) throws Exception {
		SQLiteDatabase db = null;	   
	    try {
	    	db = DatabaseManager2.getDatabase(context);	    	 
	    	// Stores a single link row per call, so an app's permissions are registered by calling
	    	// this once for each perm_code.
	    	String sql = "insert into app_permission ( app_name, perm_code, perm_index) values ( ?, ?, ?)";
	    	db.execSQL(sql, new Object[]{app_name, perm_code, index_val});	    	
	    } catch(Exception e) {
	    	e.printStackTrace();
	    	throw e;
	    } finally {
	    	DatabaseManager2.close(db);
	    }
	}
	
	/**
	 * Permission info 조회
	 *
	 * @param context the context
	 * @param where_perm_code the where_perm_code
	 * @return the permission info, or null if not found
	 * @throws Exception the exception
	 */
	public Map getPermissionInfo(Context context, String where_perm_code) throws Exception {
		SQLiteDatabase db = null;
	    Cursor cursor = null;
	    
	    try {
	    	db = DatabaseManager2.getDatabase(context);
	    	// index_val is computed in SQL as the permission's base index times its kind's weight;
	    	// for example, base 3 and weight 2 give 6, which is read back as text. A permission
	    	// whose kind has no permission_kind row is not found, and null is returned.
	    	String where = "select a.perm_code, a.perm_kind_code, a.perm_base_index * b.perm_weight_index AS index_val from permission a inner join permission_kind b on a.perm_kind_code = b.perm_kind_code where a.perm_code = ?";
	    	cursor = db.rawQuery(where, new String[]{where_perm_code});
	    	if(cursor.moveToNext()) {
	    		Map<String, String> item = new HashMap<String, String>();
	    		item.put("perm_kind_code", cursor.getString(cursor.getColumnIndex("perm_kind_code")));
	    		item.put("index_val", cursor.getString(cursor.getColumnIndex("index_val")));	    		
	    		return item;
	    	} else {
	    		return null;
	    	}	    	
	    } catch(Exception e) {
	    	e.printStackTrace();
	    	throw e;
	    } finally {
	    	DatabaseManager2.close(cursor);
	    	DatabaseManager2.close(db);
	    }
	}	
	
}
