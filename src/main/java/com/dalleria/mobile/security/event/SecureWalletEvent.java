package com.dalleria.mobile.security.event;

public enum SecureWalletEvent {
    IMAGE_DELETED
}
