package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.views.MessageDialog;

class LossSetTimeDismissListener2 implements View.OnClickListener {

    final LossSetTimeActivity activity;

    final MessageDialog dialog;

    @Override
    public void onClick(View v) {

        PreferenceStore.setUseLoss(false);
        this.dialog.dismiss();

    }

    LossSetTimeDismissListener2(LossSetTimeActivity lossSetTimeActivity, MessageDialog messageDialog) {
        this.activity = lossSetTimeActivity;
        this.dialog = messageDialog;
    }
}
