/*
 * Debounced click listener that passes the clicked view to
 * LauncherActivity.onClickSelectionBackground.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LauncherSelectionClickListener extends DebouncingOnClickListener {
    final LauncherActivity_ViewBinding viewBinding;
    final LauncherActivity activity;

    LauncherSelectionClickListener(LauncherActivity_ViewBinding launcheractivity_viewbinding, LauncherActivity launcheractivity) {
        viewBinding = launcheractivity_viewbinding;
        activity = launcheractivity;
    }

    /**
     * Further clicks posted in the same frame are dropped before this forward.
     */
    @Override
    public void doClick(View view) {
        activity.onClickSelectionBackground(view);
    }
}
