/*
 * Dialog button listener that closes the dialog, confirms, and finishes VerifyAppActivity.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

class VerifyAppDismissClickListener implements android.view.View.OnClickListener {
    final com.dalleria.mobile.security.views.MessageDialog dialog;
    final VerifyAppActivity activity;

    VerifyAppDismissClickListener(VerifyAppActivity verifyappactivity, com.dalleria.mobile.security.views.MessageDialog messagedialog) {
        activity = verifyappactivity;
        dialog = messagedialog;
    }

    @Override
    public void onClick(View view) {
        // onConfirmed runs before finish(), while the activity is still active.
        dialog.dismiss();
        activity.onConfirmed();
        activity.finish();
    }
}
