/*
 * Debounced click listener that forwards clicks to FingerprintSetFragment.mClicked and keeps the
 * view binding that created it alongside the fragment.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FingerprintSetClickListener extends DebouncingOnClickListener {
    final SecureSetAuthActivity$FingerprintSetFragment_ViewBinding viewBinding;
    final com.dalleria.mobile.security.activities.SecureSetAuthActivity.FingerprintSetFragment fragment;

    FingerprintSetClickListener(SecureSetAuthActivity$FingerprintSetFragment_ViewBinding securesetauthactivity$fingerprintsetfragment_viewbinding, com.dalleria.mobile.security.activities.SecureSetAuthActivity.FingerprintSetFragment fingerprintsetfragment) {
        viewBinding = securesetauthactivity$fingerprintsetfragment_viewbinding;
        fragment = fingerprintsetfragment;
    }

    /**
     * DebouncingOnClickListener drops further clicks posted in the same frame, so a rapid double
     * tap runs mClicked once.
     */
    @Override
    public void doClick(View view) {
        fragment.mClicked(view);
    }
}
