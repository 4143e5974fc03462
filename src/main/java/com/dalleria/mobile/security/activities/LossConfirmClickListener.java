package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.views.MessageDialog;

class LossConfirmClickListener implements View.OnClickListener {

    final LossActivity activity;

    final MessageDialog dialog;

    @Override
    public void onClick(View v) {
        this.activity.refreshViews();
        this.dialog.dismiss();
    }

    LossConfirmClickListener(LossActivity lossActivity, MessageDialog messageDialog) {
        this.activity = lossActivity;
        this.dialog = messageDialog;
    }
}
