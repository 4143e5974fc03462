package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.views.MessageDialog;

class LossSetBatteryDismissListener implements View.OnClickListener {

    final LossSetBatteryActivity activity;

    final MessageDialog dialog;

    @Override
    public void onClick(View v) {

        PreferenceStore.setUseLoss(false);
        this.dialog.dismiss();

    }

    LossSetBatteryDismissListener(LossSetBatteryActivity lossSetBatteryActivity, MessageDialog messageDialog) {
        this.activity = lossSetBatteryActivity;
        this.dialog = messageDialog;
    }
}
