package com.dalleria.mobile.security.activities;

import android.view.View;

/**
 * The back button acts the same as the system Back key.
 */
class AppInfoBackClickListener implements View.OnClickListener {
    final AppInfoActivity activity;

    AppInfoBackClickListener(AppInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
