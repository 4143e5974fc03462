package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click binding; repeated fast taps reach mClicked once.
 */
class InputAuthViewClickListener extends DebouncingOnClickListener {
    final SecureInputAuthActivity_ViewBinding binding;
    final SecureInputAuthActivity activity;

    InputAuthViewClickListener(SecureInputAuthActivity_ViewBinding binding, SecureInputAuthActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // Shares mClicked with the other input-auth listeners, so the handler must branch on the
        // view.
        this.activity.mClicked(view);
    }
}
