package com.dalleria.mobile.security.activities;

import android.widget.CompoundButton;

/**
 * Passes switch changes on to the activity together with the button that changed.
 */
class LockScreenCheckListener2 implements CompoundButton.OnCheckedChangeListener {
    final LockScreenSettingActivity_ViewBinding binding;
    final LockScreenSettingActivity activity;

    LockScreenCheckListener2(LockScreenSettingActivity_ViewBinding binding, LockScreenSettingActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The button is passed so one handler can serve several switches.
        this.activity.onCheckChanged(button, checked);
    }
}
