package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.utils.LossLocationUtils;
import com.dalleria.mobile.security.views.MessageDialog;

class LossResetClickListener implements View.OnClickListener {
    final LossActivity activity;

    final MessageDialog dialog;

    @Override
    public void onClick(View v) {

        PreferenceStore.setUseLossBattery(false);
        PreferenceStore.setUseLoss(false);
        // off: no loss alarm stays armed
        for (int id = 220; id <= 224; id++) LossLocationUtils.cancelAlarm(id);
        this.activity.refreshViews();
        this.dialog.dismiss();

    }

    LossResetClickListener(LossActivity lossActivity, MessageDialog messageDialog) {
        this.activity = lossActivity;
        this.dialog = messageDialog;
    }
}
