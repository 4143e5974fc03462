package com.dalleria.mobile.security.activities;

import android.widget.CompoundButton;

/**
 * Forwards launcher switch changes; one handler serves every bound button.
 */
class LauncherCheckListener3 implements CompoundButton.OnCheckedChangeListener {
    final LauncherActivity_ViewBinding binding;
    final LauncherActivity activity;

    LauncherCheckListener3(LauncherActivity_ViewBinding binding, LauncherActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        this.activity.onCheckChanged(button, checked);
    }
}
