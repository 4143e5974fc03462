/*
 * Closes the given message dialog on click, doing nothing when the dialog is null or no longer
 * showing, so a second click has no effect; the activity is only kept.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.views.MessageDialog;

class DialogDismissListener implements View.OnClickListener {
    final LossActivity activity;
    final MessageDialog dialog;

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    DialogDismissListener(LossActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
