package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PasswordSetClickListener5 extends DebouncingOnClickListener {

    final SecureSetAuthActivity$PasswordSetFragment_ViewBinding binding;

    final SecureSetAuthActivity.PasswordSetFragment fragment;

    @Override
    public void doClick(View view) {
        this.fragment.mClicked(view);
    }

    PasswordSetClickListener5(SecureSetAuthActivity$PasswordSetFragment_ViewBinding secureSetAuthActivity$PasswordSetFragment_ViewBinding, SecureSetAuthActivity.PasswordSetFragment passwordSetFragment) {
        this.binding = secureSetAuthActivity$PasswordSetFragment_ViewBinding;
        this.fragment = passwordSetFragment;
    }
}
