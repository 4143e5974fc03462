/*
 * Confirms the loss action on the activity and then dismisses the dialog; the dialog must be
 * non-null, as no check is made before dismiss.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.views.MessageDialog;

class LossConfirmListener implements View.OnClickListener {
    final LossActivity activity;
    final MessageDialog dialog;

    LossConfirmListener(LossActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.confirmLoss();
        dialog.dismiss();
    }
}
