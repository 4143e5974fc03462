package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.views.MessageDialog;

/**
 * Only closes the dialog; no setting changes.
 */
class SecureWalletDismissListener implements View.OnClickListener {
    final SecureWalletActivity activity;
    final MessageDialog dialog;

    SecureWalletDismissListener(SecureWalletActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
