package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.Toast;

import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.AnalyticsHelper;
import com.dalleria.mobile.security.utils.ToastUtil;

/**
 * Starts a launcher mode from the selected item.
 */
class LauncherModeClickListener implements View.OnClickListener {
    final LauncherDragHelper holder;
    final String mode;

    LauncherModeClickListener(LauncherDragHelper viewHolder, String mode) {
        this.holder = viewHolder;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // The mode is recorded before any branch, so every path below uses it.
        holder.activity.currentMode = mode;
        // When security is off, a toast is shown, the launcher app starts right away with a 0
        // delay, and the secure-mode steps are skipped.
        if (!PreferenceStore.isUseSecurity()) {
            ToastUtil.showToast(R.string.security_launcher_no_use, Toast.LENGTH_SHORT);
            LauncherActivity.launchLauncherApp(holder.activity, mode, 0L);
            return;
        }
        AnalyticsHelper.logAnswersEvent("RUN SECURE MODE");
        // An already running secure launcher is extended and then launched; otherwise it is only
        // started.
        if (PreferenceStore.isRunSecurityLauncher()) {
            LauncherActivity.startLauncherMode(holder.activity, "extend");
            LauncherActivity.launchLauncherApp(holder.activity, mode, 0L);
        } else {
            LauncherActivity.startLauncherMode(holder.activity, "start");
        }
    }
}
