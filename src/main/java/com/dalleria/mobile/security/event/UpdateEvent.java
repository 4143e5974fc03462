package com.dalleria.mobile.security.event;

public enum UpdateEvent {
    START, STOP, SUCCESS, FAIL
}
