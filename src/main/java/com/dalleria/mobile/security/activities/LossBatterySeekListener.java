package com.dalleria.mobile.security.activities;

import android.widget.SeekBar;

import com.dalleria.mobile.security.PreferenceStore;

class LossBatterySeekListener implements SeekBar.OnSeekBarChangeListener {

    final LossSetBatteryActivity activity;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.activity.batteryLevel = progress + 3;
            this.activity.updateBatteryViews();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        PreferenceStore.setLossBattery(this.activity.batteryLevel);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    LossBatterySeekListener(LossSetBatteryActivity lossSetBatteryActivity) {
        this.activity = lossSetBatteryActivity;
    }
}
