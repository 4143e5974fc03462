/*
 * Mutable pair of an UpdateEvent and an integer code, shaped like ScanEventHolder; when built with
 * only the event, the code stays at 0.
 */
package com.dalleria.mobile.security.event;

public class UpdateEventHolder {
    private UpdateEvent updateEvent;
    private int code = 0;

    public UpdateEventHolder(UpdateEvent updateEvent) {
        this.updateEvent = updateEvent;
    }

    public UpdateEventHolder(UpdateEvent updateEvent, int code) {
        this.updateEvent = updateEvent;
        this.code = code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public UpdateEvent getUpdateEvent() {
        return updateEvent;
    }

    public void setUpdateEvent(UpdateEvent updateEvent) {
        this.updateEvent = updateEvent;
    }

    public int getCode() {
        return code;
    }
}
