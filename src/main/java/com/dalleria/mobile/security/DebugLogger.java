/*
 * Groups static debug-logging helpers; the only one with a body builds a message prefixed with the
 * file and method name of a frame from the current thread's stack.
 */
package com.dalleria.mobile.security;

// The logging entry points are no-ops.
public class DebugLogger {
    static final String TAG = "DebugLog";

    // Prefixes the message with the calling file and method name.
    public static String formatCallerInfo(final String message) {
        // Takes the frame at a fixed index of four, so which method gets named depends on how many
        // calls sit between the logged code and this one.
        StackTraceElement e = Thread.currentThread().getStackTrace()[4];
        StringBuilder sb = new StringBuilder(com.google.firebase.installations.interop.R.k(""));
        sb.append(e.getFileName().replace(androidx.slidingpanelayout.R.k(""), ""));
        sb.append(com.google.firebase.installations.interop.R.k(""));
        sb.append(e.getMethodName());
        sb.append(androidx.slidingpanelayout.R.k(""));
        sb.append(message);
        return sb.toString();
    }

    public static void logInfo() {
    }

    public static void logInfo(String message) {
    }

    public static void logWarning() {
    }

    public static void logWarning(String message) {
    }

    public static void logError() {
    }

    public static void logError(String message) {
    }

    public static void logVerbose() {
    }

    public static void logDebug(String message) {
    }

    public static void logTrace() {
    }

    public static void logTrace(String message) {
    }
}
