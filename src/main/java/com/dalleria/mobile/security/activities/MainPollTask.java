package com.dalleria.mobile.security.activities;

import com.dalleria.mobile.security.event.ScanEventHolder;

import java.util.TimerTask;

class MainPollTask extends TimerTask {
    final MainActivity activity;

    final ScanEventHolder event;

    @Override
    public void run() {
        this.activity.getPayload(this.event.getCode());
    }

    MainPollTask(MainActivity mainActivity, ScanEventHolder scanEventHolder) {
        this.activity = mainActivity;
        this.event = scanEventHolder;
    }
}
