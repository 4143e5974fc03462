/*
 * Debounced click listener that hands the clicked view to
 * LauncherActivity.onClickNavigationButtons.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LauncherNavigationClickListener extends DebouncingOnClickListener {
    final LauncherActivity_ViewBinding viewBinding;
    final LauncherActivity activity;

    LauncherNavigationClickListener(LauncherActivity_ViewBinding launcheractivity_viewbinding, LauncherActivity launcheractivity) {
        viewBinding = launcheractivity_viewbinding;
        activity = launcheractivity;
    }

    /**
     * Only the first click in a frame reaches onClickNavigationButtons; the rest are ignored.
     */
    @Override
    public void doClick(View view) {
        activity.onClickNavigationButtons(view);
    }
}
