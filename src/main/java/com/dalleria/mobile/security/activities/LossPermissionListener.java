/*
 * Sends the user from the loss screen's dialog to system settings: it asks the utility to open app
 * settings, then starts its own settings intent with request code 850 for the result callback, and
 * closes the dialog.
 */
package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.stats.R;
import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.views.MessageDialog;

class LossPermissionListener implements View.OnClickListener {
    final LossActivity activity;
    final MessageDialog dialog;

    LossPermissionListener(LossActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SecurityUtils.openAppSettings(activity);
        // The URI is a fixed prefix followed by this app's package name, so the intent targets
        // this app's own entry.
        Intent gotoSettingsIntent = new Intent(R.k(""), Uri.parse(androidx.versionedparcelable.R.k("") + activity.getPackageName()));
        activity.startActivityForResult(gotoSettingsIntent, 850);
        dialog.dismiss();
    }
}
