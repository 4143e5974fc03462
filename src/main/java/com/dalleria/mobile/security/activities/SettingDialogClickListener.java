package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.views.MessageDialog;

class SettingDialogClickListener implements View.OnClickListener {

    final SettingActivity activity;

    final MessageDialog dialog;

    @Override
    public void onClick(View v) {

        SecurityUtils.handleSettingConfirm(this.activity);
        this.dialog.dismiss();
    }

    SettingDialogClickListener(SettingActivity settingActivity, MessageDialog messageDialog) {
        this.activity = settingActivity;
        this.dialog = messageDialog;
    }
}
