/*
 * Closes the given message dialog on click for the settings screen, doing nothing when it is null
 * or not showing, so repeated clicks have no effect; the activity is only kept.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.views.MessageDialog;

class DismissDialogListener implements View.OnClickListener {
    final SettingActivity activity;
    final MessageDialog dialog;

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    DismissDialogListener(SettingActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
