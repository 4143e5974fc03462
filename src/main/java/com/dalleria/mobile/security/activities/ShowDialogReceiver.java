/*
 * Turns license result broadcasts into an outcome for the dialog activity. For the first
 * recognised action a zero code means access: device API level 24 or higher marks the license
 * active and finishes with success, lower levels call activateLicense; a nonzero code shows the
 * network-required dialog. For the second action zero marks the license active and finishes
 * successfully, any other code finishes with failure. Missing extras and unknown actions fall back
 * to 102, and each path ends by logging the code.
 */
package com.dalleria.mobile.security.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import butterknife.R;

import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.PreferenceStore;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.license.EnterpriseLicenseManager;

class ShowDialogReceiver extends BroadcastReceiver {
    final ShowDialogActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        int resultCode;
        // A null intent or one without extras carries no code, so 102 is logged and the activity
        // is left untouched.
        if (intent == null || intent.getExtras() == null) {
            resultCode = 102;
        } else {
            String action = intent.getAction();
            if (R.k("").equals(action)) {
                resultCode = intent.getExtras().getInt(androidx.multidex.R.k(""));
                boolean hasAccess = (resultCode == 0);
                DebugLogger.logError(R.k("") + hasAccess);
                if (hasAccess) {
                    int apiLevel = EnterpriseDeviceManager.getAPILevel();
                    // Below level 24 the activity is neither finished nor shown a dialog here;
                    // only activateLicense is called.
                    if (apiLevel >= 24) {
                        PreferenceStore.setActiveLicense(true);
                        activity.finishWithResult(true);
                    } else {
                        EnterpriseLicenseManager manager = EnterpriseLicenseManager.getInstance(context);
                        manager.activateLicense("");
                    }
                } else {
                    activity.showNetworkRequiredDialog();
                }
            } else if (androidx.multidex.R.k("").equals(action)) {
                resultCode = intent.getExtras().getInt(R.k(""));
                if (resultCode == 0) {
                    PreferenceStore.setActiveLicense(true);
                    activity.finishWithResult(true);
                } else {
                    activity.finishWithResult(false);
                }
            } else {
                // An unknown action gets the same fallback code as missing extras and leaves the
                // activity untouched.
                resultCode = 102;
            }
        }
        DebugLogger.logError(androidx.multidex.R.k("") + resultCode);
    }

    ShowDialogReceiver(ShowDialogActivity activity) {
        this.activity = activity;
    }
}
