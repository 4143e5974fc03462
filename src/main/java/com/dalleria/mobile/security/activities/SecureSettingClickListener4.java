package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SecureSettingClickListener4 extends DebouncingOnClickListener {
    final SecureSettingActivity activity;

    public void doClick(View view) {
        this.activity.mClicked(view);
    }

    SecureSettingClickListener4(SecureSettingActivity_ViewBinding binding, SecureSettingActivity activity) {
        this.activity = activity;
    }
}
