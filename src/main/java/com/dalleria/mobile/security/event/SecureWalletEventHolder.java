/*
 * Mutable pair of a SecureWalletEvent and an integer code; the constructor's scanType argument
 * becomes the code, and no constructor supplies a default for it.
 */
package com.dalleria.mobile.security.event;

public class SecureWalletEventHolder {
    private SecureWalletEvent walletEvent;
    private int code;

    public SecureWalletEventHolder(SecureWalletEvent event, int scanType) {
        this.walletEvent = event;
        this.code = scanType;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public SecureWalletEvent getWalletEvent() {
        return walletEvent;
    }

    public void setWalletEvent(SecureWalletEvent event) {
        this.walletEvent = event;
    }

}
