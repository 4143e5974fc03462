/*
 * Debounced click listener that forwards the clicked view to
 * LauncherActivity.onClickNavigationButtons.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LauncherNavButtonsClickListener extends DebouncingOnClickListener {
    final LauncherActivity_ViewBinding viewBinding;
    final LauncherActivity activity;

    LauncherNavButtonsClickListener(LauncherActivity_ViewBinding launcheractivity_viewbinding, LauncherActivity launcheractivity) {
        viewBinding = launcheractivity_viewbinding;
        activity = launcheractivity;
    }

    /**
     * Clicks repeated in the same frame are dropped before the handler runs.
     */
    @Override
    public void doClick(View view) {
        activity.onClickNavigationButtons(view);
    }
}
