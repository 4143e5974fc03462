package com.dalleria.mobile.security.activities;

import com.dalleria.mobile.security.views.LauncherAppButton;

/**
 * One app cell of the launcher grid: a long press on it selects the app for editing.
 */
class LauncherViewHolder {
    final LauncherActivity activity;
    final LauncherAppButton button;

    LauncherViewHolder(LauncherActivity activity, LauncherAppButton button) {
        this.activity = activity;
        this.button = button;
    }

    void bind(int position) {
        button.setOnLongClickListener(new LauncherLongClickListener(this, position));
    }
}
