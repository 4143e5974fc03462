/*
 * Checked exception that carries an optional message and nothing else.
 */
package com.WellaVik.mVaccine.update;

public class NetworkNotAvailableException extends Exception {

	public NetworkNotAvailableException() {
		super();
	}

	public NetworkNotAvailableException(String msg) {
		super(msg);
	}

}
