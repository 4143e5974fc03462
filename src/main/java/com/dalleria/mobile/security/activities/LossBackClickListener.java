/*
 * Back-arrow listener that makes a tap behave like the system back key by calling
 * LossSetBatteryActivity.onBackPressed.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

class LossBackClickListener implements android.view.View.OnClickListener {
    final LossSetBatteryActivity activity;

    LossBackClickListener(LossSetBatteryActivity lossbatteryactivity) {
        activity = lossbatteryactivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
