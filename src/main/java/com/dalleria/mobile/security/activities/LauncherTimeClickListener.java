package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.stats.R;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.views.MessageDialog;

class LauncherTimeClickListener implements View.OnClickListener {

    final LauncherActivity activity;

    final MessageDialog dialog;

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(this.activity.getApplicationContext(), ShowDialogActivity.class);
        intent.putExtra("", "initSetting");
        this.activity.startActivityForResult(intent, 817);

        PreferenceStore.setSecurityLauncherTime(((long) 300000));
        this.activity.navButtonTime.setText(R.k(""));
        this.dialog.dismiss();
    }

    LauncherTimeClickListener(LauncherActivity launcherActivity, MessageDialog messageDialog) {
        this.activity = launcherActivity;
        this.dialog = messageDialog;
    }
}
