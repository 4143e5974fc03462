package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced tap binding that forwards to the shared mClicked handler.
 */
class InputAuthTapListener extends DebouncingOnClickListener {
    final SecureInputAuthActivity_ViewBinding binding;
    final SecureInputAuthActivity activity;

    InputAuthTapListener(SecureInputAuthActivity_ViewBinding binding, SecureInputAuthActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.mClicked(view);
    }
}
