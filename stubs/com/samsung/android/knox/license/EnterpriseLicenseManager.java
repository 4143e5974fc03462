/*
 * Stand-in for the Samsung Knox licence manager (only on Samsung devices, checked by Samsung's
 * licence server). The licence check stays in force: activation is always refused, answered by
 * the result broadcast the real manager sends (ACTION_LICENSE_STATUS with a non-zero
 * EXTRA_LICENSE_ERROR_CODE).
 */
package com.samsung.android.knox.license;

import android.content.Context;
import android.content.Intent;

public class EnterpriseLicenseManager {
	public static final String ACTION_LICENSE_STATUS = "com.samsung.android.knox.intent.action.LICENSE_STATUS";
	public static final String EXTRA_LICENSE_ERROR_CODE = "com.samsung.android.knox.intent.extra.LICENSE_ERROR_CODE";
	public static final int ERROR_INVALID_LICENSE = 201;

	private final Context context;

	private EnterpriseLicenseManager(Context context) {
		this.context = context;
	}

	public static EnterpriseLicenseManager getInstance(Context context) {
		return new EnterpriseLicenseManager(context.getApplicationContext());
	}

	public void activateLicense(String licenseKey) {
		Intent result = new Intent(ACTION_LICENSE_STATUS);
		result.putExtra(EXTRA_LICENSE_ERROR_CODE, ERROR_INVALID_LICENSE);
		context.sendBroadcast(result);
	}
}
