package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainNavigationClickListener4 extends DebouncingOnClickListener {
    final MainActivity activity;

    public void doClick(View view) {
        this.activity.onNavigationItemClick(view);
    }

    MainNavigationClickListener4(MainActivity_ViewBinding binding, MainActivity activity) {
        this.activity = activity;
    }
}
