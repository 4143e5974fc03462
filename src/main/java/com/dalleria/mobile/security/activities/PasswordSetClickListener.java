/*
 * Debounced click listener that forwards clicks to PasswordSetFragment.mClicked and keeps the view
 * binding that created it alongside the fragment.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PasswordSetClickListener extends DebouncingOnClickListener {
    final SecureSetAuthActivity$PasswordSetFragment_ViewBinding viewBinding;
    final com.dalleria.mobile.security.activities.SecureSetAuthActivity.PasswordSetFragment fragment;

    PasswordSetClickListener(SecureSetAuthActivity$PasswordSetFragment_ViewBinding securesetauthactivity$passwordsetfragment_viewbinding, com.dalleria.mobile.security.activities.SecureSetAuthActivity.PasswordSetFragment passwordsetfragment) {
        viewBinding = securesetauthactivity$passwordsetfragment_viewbinding;
        fragment = passwordsetfragment;
    }

    /**
     * DebouncingOnClickListener ignores further clicks posted in the same frame, so a rapid double
     * tap calls mClicked once.
     */
    @Override
    public void doClick(View view) {
        fragment.mClicked(view);
    }
}
