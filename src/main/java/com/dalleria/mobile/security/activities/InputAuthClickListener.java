package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Butter Knife's debouncing base drops a second click that arrives before the first one has been
 * handled.
 */
class InputAuthClickListener extends DebouncingOnClickListener {
    final SecureInputAuthActivity_ViewBinding binding;
    final SecureInputAuthActivity activity;

    InputAuthClickListener(SecureInputAuthActivity_ViewBinding binding, SecureInputAuthActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // Every view bound to this listener goes to mClicked, which must tell them apart by the
        // view passed in.
        this.activity.mClicked(view);
    }
}
