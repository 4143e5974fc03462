/*
 * Routes clicks on views bound to the third mail setup fragment into that fragment's click
 * handler; the ButterKnife debouncing base calls doClick and drops a click that follows another
 * too quickly.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class Mail3ClickListener extends DebouncingOnClickListener {
    final SecureSetAuthActivity$Mail3SetAuthFragment_ViewBinding binding;
    final SecureSetAuthActivity.Mail3SetAuthFragment fragment;

    @Override
    public void doClick(View view) {
        fragment.mClicked(view);
    }

    Mail3ClickListener(SecureSetAuthActivity$Mail3SetAuthFragment_ViewBinding binding, SecureSetAuthActivity.Mail3SetAuthFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }
}
