package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced binding; all bound views share onClicked, which must branch on the view.
 */
class LossSetMailClickListener extends DebouncingOnClickListener {
    final LossSetMailActivity_ViewBinding binding;
    final LossSetMailActivity activity;

    LossSetMailClickListener(LossSetMailActivity_ViewBinding binding, LossSetMailActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClicked(view);
    }
}
