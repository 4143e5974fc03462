/*
 * Closes the dialog, then finishes ShowDialogActivity.
 */
package com.dalleria.mobile.security.activities;

import android.os.Build;
import android.view.View;

import com.dalleria.mobile.security.views.MessageDialog;

class ShowDialogFinishClickListener implements android.view.View.OnClickListener {
    final ShowDialogActivity activity;
    final MessageDialog dialog;

    ShowDialogFinishClickListener(ShowDialogActivity showdialogactivity, MessageDialog messagedialog) {
        activity = showdialogactivity;
        dialog = messagedialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so the dialog window is gone before the activity ends.
        dialog.dismiss();

        // finishAndRemoveTask exists from API 21 and also removes the task from recents; older
        // versions fall back to finish().
        if (Build.VERSION.SDK_INT >= 21)
            activity.finishAndRemoveTask();
        else
            activity.finish();
    }
}
