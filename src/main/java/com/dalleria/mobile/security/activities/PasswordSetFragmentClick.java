package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PasswordSetFragmentClick extends DebouncingOnClickListener {
    final SecureSetAuthActivity.PasswordSetFragment fragment;

    PasswordSetFragmentClick(SecureSetAuthActivity$PasswordSetFragment_ViewBinding binding, SecureSetAuthActivity.PasswordSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.mClicked(view);
    }
}
