package com.dalleria.mobile.security.activities;

import com.dalleria.mobile.security.utils.AppInventoryReporter;

/**
 * Syncs app data on its own thread, away from the UI thread.
 */
class LauncherInitThread extends Thread {
    final LauncherActivity activity;

    LauncherInitThread(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Uses the application context so the sync does not hold the activity.
        AppInventoryReporter.syncAppData(activity.getApplicationContext());
    }
}
