package com.dalleria.mobile.security.services;

import com.dalleria.mobile.security.PreferenceStore;

// The test mail ("lossFromTestMail"): the same fix and post, with its own received flag and alarm.
public class LocationUpdateTestMailService extends LocationUpdateService {

    @Override
    void setReceived(boolean received) {
        PreferenceStore.setTestMailGpsReceived(received);
    }

    @Override
    boolean isReceived() {
        return PreferenceStore.isTestMailGpsReceived();
    }

    @Override
    String resendFrom() {
        return "lossResendLocation_testMail";
    }
}
