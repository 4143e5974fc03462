package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.views.MessageDialog;

class LauncherDialogClickListener implements View.OnClickListener {
    final LauncherActivity activity;

    final MessageDialog dialog;

    @Override
    public void onClick(View v) {

        SecurityUtils.openAppSettings(this.activity);
        this.dialog.dismiss();

    }

    LauncherDialogClickListener(LauncherActivity launcherActivity, MessageDialog messageDialog) {
        this.activity = launcherActivity;
        this.dialog = messageDialog;
    }
}
