/*
 * Stand-in for Crashlytics (a Fabric kit; Fabric is shut down). Nothing is reported.
 */
package com.crashlytics.android;

public class Crashlytics {
}
