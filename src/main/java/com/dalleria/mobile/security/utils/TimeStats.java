/*
 * Mutable record of a start time, end time, last-update time and duration, all stored as longs.
 * Int forms of the start time and duration come from SystemResourceMonitor.scoreFromIdleTime. The
 * class also carries a static character decoder.
 */
package com.dalleria.mobile.security.utils;

public class TimeStats {

    private long startTime;
    private long endTime = 0;
    private long lastUpdate = 0;
    private long duration = 0;

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public TimeStats() {
        this.startTime = 0;
        this.endTime = 0;
        this.lastUpdate = 0;
        this.duration = 0;
    }

    public TimeStats(long time) {
        this.startTime = time;
        this.endTime = 0;
        this.lastUpdate = 0;
        this.duration = 0;
    }

    public int getStartTimeInt() {
        return SystemResourceMonitor.scoreFromIdleTime(startTime);
    }

    public int getDurationInt() {
        return SystemResourceMonitor.scoreFromIdleTime(duration);
    }

    public long getDuration() {
        return duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String formatStartTime() {
        String originalStr = "";
        StringBuilder stringBuilder = new StringBuilder();
        // On the empty builder, insert(0, ...) acts like append, so the result is the start time's
        // decimal digits followed by the text from DurationTimer.xorDecode.
        stringBuilder.insert(0, String.valueOf(startTime)).append(DurationTimer.xorDecode(originalStr));
        return stringBuilder.toString();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public static String xorDecode(String s) {
        int length = s.length();
        char[] chars = new char[length];
        // Positions are counted from the end, so the key a character gets depends on the length.
        // In a 3-character string, indexes 2 and 0 use 8 and index 1 uses 0x12; an empty string
        // returns empty.
        int i = length - 1;
        // walks backwards, alternating the XOR keys 8 and 0x12
        while (i >= 0) {
            char c = s.charAt(i);
            int next = i - 1;
            chars[i] = (char) (c ^ 8);
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (s.charAt(next) ^ 0x12);
        }
        return new String(chars);
    }
}
