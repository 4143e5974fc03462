/*
 * Closes the activity's usage-stat dialog when it exists and is showing, then finishes the
 * activity in every case, so the click always leaves the screen.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

class ShowDialogCloseListener implements View.OnClickListener {
    final ShowDialogActivity activity;

    ShowDialogCloseListener(ShowDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.usageStatDialog != null && activity.usageStatDialog.isShowing()) {
            activity.usageStatDialog.dismiss();
        }
        activity.finish();
    }
}
