package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SecureSetAuthClickListener extends DebouncingOnClickListener {
    final SecureSetAuthActivity.PasswordSetFragment fragment;

    SecureSetAuthClickListener(SecureSetAuthActivity$PasswordSetFragment_ViewBinding binding, SecureSetAuthActivity.PasswordSetFragment fragment) {
        this.fragment = fragment;
    }

    public void doClick(View view) {
        this.fragment.mClicked(view);
    }
}
