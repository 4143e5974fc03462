package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.views.MessageDialog;

class ShowDialogCloseListener2 implements View.OnClickListener {

    final ShowDialogActivity activity;

    final MessageDialog dialog;

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }

    ShowDialogCloseListener2(ShowDialogActivity showDialogActivity, MessageDialog messageDialog) {
        this.activity = showDialogActivity;
        this.dialog = messageDialog;
    }
}
