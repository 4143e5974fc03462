package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.views.MessageDialog;

/**
 * Sends the user to the app's system settings and closes the dialog.
 */
class SecureWalletCancelListener implements View.OnClickListener {
    final SecureWalletActivity activity;
    final MessageDialog dialog;

    SecureWalletCancelListener(SecureWalletActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Settings are opened first; the dialog is dismissed after.
        SecurityUtils.openAppSettings(activity);
        dialog.dismiss();
    }
}
