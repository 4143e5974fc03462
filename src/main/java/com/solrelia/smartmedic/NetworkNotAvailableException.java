/*
 * Checked exception with an optional detail message; callers must catch or declare it.
 */
package com.solrelia.smartmedic;

public class NetworkNotAvailableException extends Exception {

	public NetworkNotAvailableException() {
	}

	public NetworkNotAvailableException(String detailMessage) {
		super(detailMessage);
	}

}
