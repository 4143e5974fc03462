package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.views.MessageDialog;

class MainDialogConfirmClick implements View.OnClickListener {
    final MainActivity activity;
    final MessageDialog dialog;

    public void onClick(View v) {
        SecurityUtils.openAppSettings(this.activity);
        this.dialog.dismiss();
    }

    MainDialogConfirmClick(MainActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
