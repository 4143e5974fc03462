package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced submit binding; a double tap cannot submit twice.
 */
class InputAuthSubmitListener extends DebouncingOnClickListener {
    final SecureInputAuthActivity_ViewBinding binding;
    final SecureInputAuthActivity activity;

    InputAuthSubmitListener(SecureInputAuthActivity_ViewBinding binding, SecureInputAuthActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // Goes through the shared mClicked handler.
        this.activity.mClicked(view);
    }
}
