package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced binding for the launcher's navigation buttons.
 */
class LauncherNavigationClickListener3 extends DebouncingOnClickListener {
    final LauncherActivity_ViewBinding binding;
    final LauncherActivity activity;

    LauncherNavigationClickListener3(LauncherActivity_ViewBinding binding, LauncherActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // One handler serves several buttons and tells them apart by the view argument.
        this.activity.onClickNavigationButtons(view);
    }
}
