/*
 * Debounced click listener that hands the clicked view to SettingActivity.onClick.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingClickListener extends DebouncingOnClickListener {
    final SettingActivity_ViewBinding viewBinding;
    final SettingActivity activity;

    SettingClickListener(SettingActivity_ViewBinding settingactivity_viewbinding, SettingActivity settingactivity) {
        viewBinding = settingactivity_viewbinding;
        activity = settingactivity;
    }

    /**
     * Clicks repeated in the same frame are ignored.
     */
    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
