/*
 * Debounced click listener that forwards the clicked view to SecureSettingActivity.mClicked.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SecureSettingClickListener extends DebouncingOnClickListener {
    final SecureSettingActivity_ViewBinding viewBinding;
    final SecureSettingActivity activity;

    SecureSettingClickListener(SecureSettingActivity_ViewBinding securesettingactivity_viewbinding, SecureSettingActivity securesettingactivity) {
        viewBinding = securesettingactivity_viewbinding;
        activity = securesettingactivity;
    }

    /**
     * Only the first of several clicks posted in one frame reaches mClicked.
     */
    @Override
    public void doClick(View view) {
        activity.mClicked(view);
    }
}
