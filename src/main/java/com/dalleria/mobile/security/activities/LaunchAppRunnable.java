package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.dalleria.mobile.security.R;

class LaunchAppRunnable implements Runnable {
    final LauncherActivity activity;

    final String packageName;

    LaunchAppRunnable(LauncherActivity launcherActivity, String packageName) {
        this.activity = launcherActivity;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        PackageManager packageManager = this.activity.getPackageManager();
        try {
            packageManager.getPackageInfo(this.packageName, 0);
            Intent packageIntent = this.activity.getPackageManager().getLaunchIntentForPackage(this.packageName);
            packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(packageIntent);
            this.activity.overridePendingTransition(R.anim.alpha_show, R.anim.alpha_gone);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
    }
}
