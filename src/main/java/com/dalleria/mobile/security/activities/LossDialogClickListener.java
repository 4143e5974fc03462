/*
 * Dialog button listener that either shows the activity's next dialog or continues the flow, then
 * closes its own dialog.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.utils.LossLocationUtils;
import com.dalleria.mobile.security.views.MessageDialog;

class LossDialogClickListener implements android.view.View.OnClickListener {
    final MessageDialog dialog;
    final LossActivity activity;

    LossDialogClickListener(LossActivity lossactivity, MessageDialog messagedialog) {
        activity = lossactivity;
        dialog = messagedialog;
    }

    @Override
    public void onClick(View view) {
        // If battery optimization is not ignored, the dialog from createDialog() is shown;
        // otherwise proceed() runs. Either way, this dialog is dismissed afterwards.
        if(!LossLocationUtils.isBatteryOptimizationIgnored()) {
            activity.createDialog().show();
        } else {
            activity.proceed();
        }

        dialog.dismiss();
    }
}
