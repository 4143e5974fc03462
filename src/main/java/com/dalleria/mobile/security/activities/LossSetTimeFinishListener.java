package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.PreferenceStore;

/**
 * Leaves the loss-time screen.
 */
class LossSetTimeFinishListener implements View.OnClickListener {

    final LossSetTimeActivity activity;

    LossSetTimeFinishListener(LossSetTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If no time was confirmed, loss time is turned off so no partial setting stays active.
        if (!this.activity.timeSet) {
            PreferenceStore.setUseLossTime(false);
        }

        // The dialog is dismissed before finish so it does not outlive the activity.
        if (activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        activity.finish();
    }
}
