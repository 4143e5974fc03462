/*
 * Debounced click listener that sends clicks on its bound view to Mail2SetAuthFragment.mClicked.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class Mail2SetAuthClickListener extends DebouncingOnClickListener {
    final SecureSetAuthActivity$Mail2SetAuthFragment_ViewBinding viewBinding;
    final com.dalleria.mobile.security.activities.SecureSetAuthActivity.Mail2SetAuthFragment fragment;

    Mail2SetAuthClickListener(SecureSetAuthActivity$Mail2SetAuthFragment_ViewBinding securesetauthactivity$mail2setauthfragment_viewbinding, com.dalleria.mobile.security.activities.SecureSetAuthActivity.Mail2SetAuthFragment mail2setauthfragment) {
        viewBinding = securesetauthactivity$mail2setauthfragment_viewbinding;
        fragment = mail2setauthfragment;
    }

    /**
     * DebouncingOnClickListener drops any further click posted in the same frame, so a quick
     * double tap calls mClicked once.
     */
    @Override
    public void doClick(View view) {
        fragment.mClicked(view);
    }
}
