/*
 * Routes clicks on views bound to the first forgot-auth fragment into that fragment's click
 * handler; the ButterKnife debouncing base calls doClick and drops a click that follows another
 * too quickly.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class Forgot1ClickListener extends DebouncingOnClickListener {
    final SecureForgotAuthActivity$Forgot1Fragment_ViewBinding binding;
    final SecureForgotAuthActivity.Forgot1Fragment fragment;

    @Override
    public void doClick(View view) {
        fragment.mClicked(view);
    }

    Forgot1ClickListener(SecureForgotAuthActivity$Forgot1Fragment_ViewBinding binding, SecureForgotAuthActivity.Forgot1Fragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }
}
