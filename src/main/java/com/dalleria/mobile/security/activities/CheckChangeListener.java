/*
 * Passes every checked-state change of a compound button straight to the lock-screen settings
 * activity, which receives both the button and its new state; the binding is stored but not used
 * here.
 */
package com.dalleria.mobile.security.activities;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final LockScreenSettingActivity_ViewBinding binding;
    final LockScreenSettingActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onCheckChanged(buttonView, isChecked);
    }

    CheckChangeListener(LockScreenSettingActivity_ViewBinding binding, LockScreenSettingActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }
}
