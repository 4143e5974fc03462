package com.solrelia.smartmedic;

/**
 * Told the result of a remote-control / screen-mirroring check.
 */
public interface RmListener {
	public void onCompleted(int result);
}
