package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.views.MessageDialog;

/**
 * Confirms the loss-time setting from the dialog, then closes the dialog.
 */
class LossSetTimeDismissListener3 implements View.OnClickListener {
    final LossSetTimeActivity activity;
    final MessageDialog dialog;

    LossSetTimeDismissListener3(LossSetTimeActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Skips the update when the dialog is already gone, so a late click cannot apply the time
        // twice.
        if (this.dialog.isShowing()) {
            activity.updateLossTime(true);
            this.dialog.dismiss();
        }
    }
}
