package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.views.MessageDialog;

/**
 * Handles the opt-out choice in the loss dialog and then swaps one dialog for the other.
 */
class LossDialogShowListener implements View.OnClickListener {
    final LossActivity activity;
    final MessageDialog dismissDialog;
    final MessageDialog showDialog;

    LossDialogShowListener(LossActivity activity, MessageDialog showDialog, MessageDialog dismissDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
        this.dismissDialog = dismissDialog;
    }

    @Override
    public void onClick(View v) {
        // The preference is stored before any dialog changes, so the choice is kept even if
        // showing the next dialog fails.
        PreferenceStore.setDontShowEosLossDialog(true);
        // The next dialog is shown before the current one is dismissed.
        this.showDialog.show();
        this.dismissDialog.dismiss();
    }
}
