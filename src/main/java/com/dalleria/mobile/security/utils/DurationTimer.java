/*
 * Holds four int values (duration, limit, current, elapsed) and turns duration and current, read
 * as seconds, into hour and minute text. The minute getters pass the raw duration or elapsed value
 * to SystemResourceMonitor.scoreFromMinutes. A static helper XOR-transforms strings character by
 * character.
 */
package com.dalleria.mobile.security.utils;

import com.google.firebase.analytics.connector.R;

public class DurationTimer {
    private int duration;
    private int limit;
    private int current;
    private int elapsed;

    public DurationTimer() {
        this.duration = 0;
        this.limit = 0;
        this.current = 0;
        this.elapsed = 0;
    }

    /**
     * Only duration comes from the caller; limit, current and elapsed start at zero, as in the
     * no-argument constructor.
     */
    public DurationTimer(int duration) {
        this.duration = duration;
        this.limit = 0;
        this.current = 0;
        this.elapsed = 0;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }


    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The result is whatever SystemResourceMonitor.scoreFromMinutes derives from the raw duration;
     * nothing is converted here.
     */
    public int getDurationMinutes() {
        return SystemResourceMonitor.scoreFromMinutes(duration);
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setElapsed(int elapsed) {
        this.elapsed = elapsed;
    }
    /**
     * The stored value is an int widened to long; setElapsed still accepts only int.
     */
    public long getElapsed() {
        return elapsed;
    }
    public int getElapsedMinutes() {
        return SystemResourceMonitor.scoreFromMinutes(elapsed);
    }

    public String currentText() {
        // Splits current as seconds: 3725 gives h = 3725 / 3600 = 1 and m = 125 / 60 = 2, and the
        // leftover 5 seconds are dropped.
        int h = current / 3600;
        int m = current % 3600 / 60 ;

        // When h is 0 the hour part is an empty string, and the return line adds its separator
        // only when h > 0.
        String hString = h > 0 ? String.valueOf(h) + R.k("") : "";
        // When m is 0 no number is written, and a fixed text is used in place of the minute value.
        String mString = m > 0 ? String.valueOf(m) + com.google.android.gms.measurement.sdk.R.k("") : R.k("");

        return hString + (h > 0? com.google.android.gms.measurement.sdk.R.k("") : "") + mString;
    }

    /**
     * Same split and formatting as currentText, applied to duration instead of current.
     */
    public String durationText() {
        int h = duration / 3600;
        int m = duration % 3600 / 60 ;

        String hString = h > 0 ? String.valueOf(h) + R.k("") : "";
        String mString = m > 0 ? String.valueOf(m) + com.google.android.gms.measurement.sdk.R.k("") : R.k("");

        return hString + (h > 0? com.google.android.gms.measurement.sdk.R.k("") : "") + mString;
    }

    // Walks the string from the end, XOR-ing characters alternately with 0x70 and 0x2d.
    public static String xorDecode(String s) {
        // Masks depend on distance from the end: index i gets 0x70 when (length - 1 - i) is even,
        // so for length 3, indexes 2 and 0 use 0x70 and index 1 uses 0x2d. An empty string skips
        // the loop and returns an empty string.
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            char charAt = s.charAt(i);
            int next = i - 1;
            chars[i] = (char) (charAt ^ 0x70);
            // This break fires only for odd lengths, when the 0x70 character was at index 0; even
            // lengths leave the loop through the while test.
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (s.charAt(next) ^ 0x2d);
        }
        return new String(chars);
    }

}
