package com.dalleria.mobile.security.event;

public enum ScanEvent {
    SCAN_START, SCAN_DONE, CLEAN_RESULT, REDRAW
}
