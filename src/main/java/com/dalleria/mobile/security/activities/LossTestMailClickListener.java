package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced binding; all bound views go to mClicked, which branches on the view.
 */
class LossTestMailClickListener extends DebouncingOnClickListener {
    final LossTestMailActivity_ViewBinding binding;
    final LossTestMailActivity activity;

    LossTestMailClickListener(LossTestMailActivity_ViewBinding binding, LossTestMailActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.mClicked(view);
    }
}
