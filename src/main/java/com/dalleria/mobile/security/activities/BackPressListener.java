/*
 * Forwards a click to the guide activity's back handling, so the view acts exactly like the system
 * back action.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

class BackPressListener implements View.OnClickListener {
    final LauncherGuideActivity activity;

    BackPressListener(LauncherGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
