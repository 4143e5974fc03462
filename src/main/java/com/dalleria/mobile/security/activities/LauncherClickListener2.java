package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LauncherClickListener2 extends DebouncingOnClickListener {
    final LauncherActivity activity;

    LauncherClickListener2(LauncherActivity_ViewBinding binding, LauncherActivity activity) {
        this.activity = activity;
    }

    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
