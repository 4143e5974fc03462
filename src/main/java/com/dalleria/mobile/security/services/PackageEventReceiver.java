package com.dalleria.mobile.security.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.customview.R;

import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.lockscreen.LockscreenHelper;
import com.dalleria.mobile.security.utils.LossLocationUtils;
import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.utils.SystemResourceMonitor;

class PackageEventReceiver extends BroadcastReceiver {
    final SecurityLauncherTimerService service;

    PackageEventReceiver(SecurityLauncherTimerService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLogger.logError(LockscreenHelper.decodeString(""));
        String action = intent.getAction();
        int actionType = -1;
        switch (action.hashCode()) {
            default: {
                break;
            }
            case 1544582882: {
                if (!action.equals(LockscreenHelper.decodeString(""))) break;
                actionType = 1;
                break;
            }
            case 490310653: {
                if (!action.equals(R.k(""))) break;
                actionType = 0;
            }
        }
        if (actionType != 0) {
            if (actionType == 1 && intent.getDataString() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // strip the "package:" scheme prefix
                String packageName = intent.getDataString().substring(8);
                Intent installIntent = new Intent(context, OnInstallService.class);
                installIntent.setAction(R.k(""));
                installIntent.putExtra(LockscreenHelper.decodeString(""), packageName);
                this.service.startForegroundService(installIntent);

                if (PreferenceStore.isUseSecurity()) {
                    SecurityUtils.addAppLabel(packageName, context);
                }
            }
        } else {
            DebugLogger.logError(new StringBuilder().insert(0, R.k("")).append(PreferenceStore.isUseLoss()).toString());
            DebugLogger.logError(new StringBuilder().insert(0, LockscreenHelper.decodeString("")).append(PreferenceStore.isUseLossBattery()).toString());
            if (PreferenceStore.isUseLoss() && PreferenceStore.isUseLossBattery() && SystemResourceMonitor.getBatteryLevel() <= PreferenceStore.getLossBattery() && LossLocationUtils.shouldRefreshLocation()) {
                LossLocationUtils.scheduleLossAlarm("");
            }
        }
    }
}
