/*
 * Stand-in for the vendor's RSL licence checker (a separate licensed library that is not in the
 * tree). A licence check stays in force: the stand-in accepts no licence data.
 */
package com.dalleria.license;

import android.content.Context;

public class RSLicenseChecker {
	/** the licence data is not valid */
	public static final int ERROR_INVALID_LICENSE = -301;

	private static RSLicenseChecker instance;

	private RSLicenseChecker() {
	}

	public static synchronized RSLicenseChecker getInstance(Context context) {
		if (instance == null) instance = new RSLicenseChecker();
		return instance;
	}

	/** negative: refused */
	public int checkLicenseData(String licenseData) {
		return ERROR_INVALID_LICENSE;
	}

	public boolean doubleCheckLicense() {
		return false;
	}
}
