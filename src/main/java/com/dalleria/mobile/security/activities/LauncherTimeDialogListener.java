package com.dalleria.mobile.security.activities;

import android.content.DialogInterface;

import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;

class LauncherTimeDialogListener implements DialogInterface.OnClickListener {

    final LauncherActivity activity;

    final Long[] times;

    @Override
    public void onClick(DialogInterface dialog, int which) {

        PreferenceStore.setSecurityLauncherTime(this.times[which].longValue());
        this.activity.navButtonTime.setText(this.activity.getString(R.string.sl_time, Long.valueOf(this.times[which].longValue() / 60000L)));
        StringBuilder append = new StringBuilder().append(com.google.android.gms.tasks.R.k(""));
        DebugLogger.logError(append.append(this.times[which].longValue() / 60000L).append(com.google.firebase.R.k("")).toString());
        dialog.dismiss();
    }

    LauncherTimeDialogListener(LauncherActivity launcherActivity, Long[] lArr) {
        this.activity = launcherActivity;
        this.times = lArr;
    }
}
