package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced binding; several wallet views may share mClicked, which branches on the view.
 */
class SecureWalletClickListener extends DebouncingOnClickListener {
    final SecureWalletActivity_ViewBinding binding;
    final SecureWalletActivity activity;

    SecureWalletClickListener(SecureWalletActivity_ViewBinding binding, SecureWalletActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.mClicked(view);
    }
}
