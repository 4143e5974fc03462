package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced through Butter Knife, so a fast double tap on the hamburger runs the handler once.
 */
class LauncherHamburgerClickListener extends DebouncingOnClickListener {
    final LauncherActivity_ViewBinding binding;
    final LauncherActivity activity;

    LauncherHamburgerClickListener(LauncherActivity_ViewBinding binding, LauncherActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The click is passed on with its view so the activity sees which view fired.
        this.activity.onClickHamburger(view);
    }
}
