/*
 * Serializable holder for per-user authentication values (user name, app id, token, retry count,
 * serial number and session key), exposed through plain getters and setters. A second set of
 * accessors reads the same six fields back under app-status names. One instance can therefore
 * stand for either kind of record, and a write through either view is seen by the other.
 */
package com.dalleria.mobile.security.utils;

import java.io.Serializable;

public class AuthInfo implements Serializable {
    /**
     * Fixed stream identifier, so serialized instances keep deserializing as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 2895498923036581693L;
    private String         userName;
    private String         appId;
    private String         token;
    private int            retryCount;

    private String serialNumber;
    private String sessionKey;

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppId() {
        return appId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    // an app-status row (LocalDbHelper.getAll): package, label, code, description and status
    public String getPackageName() {
        return appId;
    }

    public String getLabel() {
        return userName;
    }

    public int getCode() {
        return retryCount;
    }

    public String getDescription() {
        return sessionKey;
    }

    public String getStatus() {
        return serialNumber;
    }

    /**
     * Writes the serial number field, so getSerialNumber returns the status after this call.
     */
    public void setStatus(String status) {
        this.serialNumber = status;
    }
}
