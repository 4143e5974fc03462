package com.dalleria.mobile.security.enums;

public enum CipherType {
    SECURE_GAELLRY, SECURE_WALLET
}
