package com.solrelia.smartmedic.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the licence key and site id between runs.
 */
public class ShareProperty {
	static final String PREFS = "smartmedic_property";
	private static ShareProperty instance;

	private final SharedPreferences prefs;

	private ShareProperty(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized ShareProperty getInstance(Context context) {
		if (instance == null) instance = new ShareProperty(context);
		return instance;
	}

	public void write(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public String read(String key) {
		return prefs.getString(key, null);
	}
}
