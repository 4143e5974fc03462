package com.dalleria.mobile.security.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.SecurityUtils;

class LauncherBroadcastReceiver extends BroadcastReceiver {
  final LauncherActivity launcherActivity;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.mvcb2c.broadcast.long")) {
            long remainTime = intent.getLongExtra("stime", 300);
            this.launcherActivity.tgProlong.setText(SecurityUtils.fromHtmlCompat(SecurityUtils.getString2(R.string.sl_remain_time, new Object[]{SecurityUtils.formatDuration(remainTime)})));
            return;
        }
        if (intent.getAction().equals("com.mvcb2c.broadcast.launcher.start")) {
            DebugLogger.logError(com.google.android.gms.auth.api.phone.R.k(""));
            long delay = PreferenceStore.isUseWifiSecurity() && SecurityUtils.isWifiEnabled(launcherActivity) ? 1_000 : 0;
            LauncherActivity activity = this.launcherActivity;
            activity.scheduleLaunch(activity.launchTask, delay);
            this.launcherActivity.tgProlong.setEnabled(true);
            return;
        }
        if (intent.getAction().equals("com.mvcb2c.broadcast.launcher.exit")) {
            DebugLogger.logError(androidx.viewpager2.R.k(""));
            this.launcherActivity.tgProlong.setEnabled(false);
            return;
        }
        if (intent.getAction().equals("com.mvcb2c.broadcast.launcher.changeState")) {
            DebugLogger.logError(com.google.android.gms.auth.api.phone.R.k(""));
            this.launcherActivity.navToggleDefaultWifi.setChecked(PreferenceStore.isUseWifiSecurity());
            this.launcherActivity.navToggleDefaultCapture.setChecked(PreferenceStore.isUseCaptureSecurity());
            this.launcherActivity.tgWifi.setChecked(PreferenceStore.isUseWifiSecurity());
            this.launcherActivity.tgCapture.setChecked(PreferenceStore.isUseCaptureSecurity());
        }
    }

LauncherBroadcastReceiver(LauncherActivity launcherActivity) {
        super();
        this.launcherActivity = launcherActivity;
        }
}
