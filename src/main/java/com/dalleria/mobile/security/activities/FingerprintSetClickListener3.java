package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FingerprintSetClickListener3 extends DebouncingOnClickListener {

    final SecureSetAuthActivity$FingerprintSetFragment_ViewBinding binding;

    final SecureSetAuthActivity.FingerprintSetFragment fragment;

    @Override
    public void doClick(View view) {
        this.fragment.mClicked(view);
    }

    FingerprintSetClickListener3(SecureSetAuthActivity$FingerprintSetFragment_ViewBinding secureSetAuthActivity$FingerprintSetFragment_ViewBinding, SecureSetAuthActivity.FingerprintSetFragment fingerprintSetFragment) {
        this.binding = secureSetAuthActivity$FingerprintSetFragment_ViewBinding;
        this.fragment = fingerprintSetFragment;
    }
}
