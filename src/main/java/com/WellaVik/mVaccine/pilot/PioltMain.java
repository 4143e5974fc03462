/*
 * Program entry point that prints one fixed line and returns.
 */
package com.WellaVik.mVaccine.pilot;

public class PioltMain {

	public static void main(String[] args) {
		System.out.println("main");
		return;

	}
}
