package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainNavigationClickListener22 extends DebouncingOnClickListener {
    final MainActivity activity;

    MainNavigationClickListener22(MainActivity_ViewBinding binding, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onNavigationItemClick(view);
    }
}
