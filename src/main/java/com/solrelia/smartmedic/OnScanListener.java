/*
 * Callback contract for scan events: start with a type and count, per-package results, a rooting
 * flag, and end by type.
 */
package com.solrelia.smartmedic;

public interface OnScanListener {
	public void OnScanStart(String type, int count);
	public void OnScanHeuristic(String pkgname, float score);
	public void OnScanPacakge(String pkgname, String virname);
	public void OnScanRooting(boolean makecallback);
	public void OnScanEnd(String type);
}
