package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PasswordSetFragmentTapListener extends DebouncingOnClickListener {
    final SecureSetAuthActivity.PasswordSetFragment fragment;

    public void doClick(View view) {
        this.fragment.mClicked(view);
    }

    PasswordSetFragmentTapListener(SecureSetAuthActivity$PasswordSetFragment_ViewBinding binding, SecureSetAuthActivity.PasswordSetFragment fragment) {
        this.fragment = fragment;
    }
}
