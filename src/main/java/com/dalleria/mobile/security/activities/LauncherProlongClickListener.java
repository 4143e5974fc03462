package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LauncherProlongClickListener extends DebouncingOnClickListener {
    final LauncherActivity activity;

    LauncherProlongClickListener(LauncherActivity_ViewBinding binding, LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClickProlong(view);
    }
}
