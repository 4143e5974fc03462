package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.views.MessageDialog;

/**
 * Shows the next dialog, then dismisses the current one.
 */
class LossConfirmClickListener2 implements View.OnClickListener {
    final LossActivity activity;
    final MessageDialog dismissDialog;
    final MessageDialog showDialog;

    LossConfirmClickListener2(LossActivity activity, MessageDialog showDialog, MessageDialog dismissDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
        this.dismissDialog = dismissDialog;
    }

    @Override
    public void onClick(View v) {
        // Unlike LossDialogShowListener, this does not store the opt-out preference.
        this.showDialog.show();
        this.dismissDialog.dismiss();
    }
}
