/*
 * Click listener that starts an activity for an intent action obtained from R.k, then dismisses
 * the given dialog.
 */
package com.dalleria.mobile.security.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager2.R;

final class LaunchClickListener implements View.OnClickListener {
    final Activity activity;
    final com.dalleria.mobile.security.views.MessageDialog dialog;

    LaunchClickListener(Activity activity, com.dalleria.mobile.security.views.MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(R.k(""));
        // If no activity handles the action, startActivity throws and the dialog stays open.
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
