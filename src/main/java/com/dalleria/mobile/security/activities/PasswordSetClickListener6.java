package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced binding for the password-set fragment; clicks go to the fragment, not the activity.
 */
class PasswordSetClickListener6 extends DebouncingOnClickListener {
    final SecureSetAuthActivity$PasswordSetFragment_ViewBinding binding;
    final SecureSetAuthActivity.PasswordSetFragment fragment;

    PasswordSetClickListener6(SecureSetAuthActivity$PasswordSetFragment_ViewBinding binding, SecureSetAuthActivity.PasswordSetFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // The view is passed so mClicked can branch.
        this.fragment.mClicked(view);
    }
}
