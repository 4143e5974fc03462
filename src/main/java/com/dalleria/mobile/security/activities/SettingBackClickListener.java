package com.dalleria.mobile.security.activities;

import android.view.View;

class SettingBackClickListener implements View.OnClickListener {

    final SettingActivity activity;

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }

    SettingBackClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }
}
