/*
 * Couples a ScanEvent with an integer code into one mutable object that callers post as an event;
 * the one-argument constructor leaves the code at 0.
 */
package com.dalleria.mobile.security.event;

public class ScanEventHolder {
    private ScanEvent scanEvent;
    private int code = 0;

    public ScanEventHolder(ScanEvent scanEvent) {
        this.scanEvent = scanEvent;
    }

    public ScanEventHolder(ScanEvent scanEvent, int code) {
        this.scanEvent = scanEvent;
        this.code = code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ScanEvent getScanEvent() {
        return scanEvent;
    }

    public void setScanEvent(ScanEvent scanEvent) {
        this.scanEvent = scanEvent;
    }

    public int getCode() {
        return code;
    }
}
