/*
 * Stand-in for the Samsung Knox SDK (only on Samsung devices, under a Samsung licence). No Knox
 * is present here: the API level is 0, so the licence goes through EnterpriseLicenseManager,
 * which refuses it.
 */
package com.samsung.android.knox;

public class EnterpriseDeviceManager {
	public static int getAPILevel() {
		return 0;
	}
}
