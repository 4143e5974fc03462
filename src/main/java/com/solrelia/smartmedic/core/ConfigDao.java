package com.solrelia.smartmedic.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Update dates and installed engine version (info_update_pattern_date, info_update_engine_date,
 * info_version_engine), kept in the engine's own preferences.
 */
public class ConfigDao {
	static final String PREFS = "smartmedic_config";

	public Map<String, ?> getConfig(Context context) throws Exception {
		return prefs(context).getAll();
	}

	public void updateConfig(Context context, String key, String value) throws Exception {
		prefs(context).edit().putString(key, value).apply();
	}

	SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
