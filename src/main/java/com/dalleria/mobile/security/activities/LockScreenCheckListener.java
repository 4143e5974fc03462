package com.dalleria.mobile.security.activities;

import android.widget.CompoundButton;

class LockScreenCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LockScreenSettingActivity activity;
    final LockScreenSettingActivity_ViewBinding binding;

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.onCheckChanged(buttonView, isChecked);
    }

    LockScreenCheckListener(LockScreenSettingActivity_ViewBinding binding, LockScreenSettingActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }
}
