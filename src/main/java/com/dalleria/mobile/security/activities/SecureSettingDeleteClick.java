package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.views.MessageDialog;

class SecureSettingDeleteClick implements View.OnClickListener {
    final SecureSettingActivity activity;
    final MessageDialog dialog;

    SecureSettingDeleteClick(SecureSettingActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        new WalletResetTask(this.activity).execute(new Void[0]);
        this.dialog.dismiss();
    }
}
