/*
 * Debounced click listener that passes the clicked view to LauncherAddActivity.onClickExit.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LauncherExitClickListener extends DebouncingOnClickListener {
    final LauncherAddActivity_ViewBinding viewBinding;
    final LauncherAddActivity activity;

    LauncherExitClickListener(LauncherAddActivity_ViewBinding launcheraddactivity_viewbinding, LauncherAddActivity launcheraddactivity) {
        viewBinding = launcheraddactivity_viewbinding;
        activity = launcheraddactivity;
    }

    /**
     * Repeat clicks in the same frame are dropped before they reach onClickExit.
     */
    @Override
    public void doClick(View view) {
        activity.onClickExit(view);
    }
}
