package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class Mail3SetClickListener extends DebouncingOnClickListener {

    final SecureSetAuthActivity$Mail3SetAuthFragment_ViewBinding binding;

    final SecureSetAuthActivity.Mail3SetAuthFragment fragment;

    @Override
    public void doClick(View view) {
        this.fragment.mClicked(view);
    }

    Mail3SetClickListener(SecureSetAuthActivity$Mail3SetAuthFragment_ViewBinding secureSetAuthActivity$Mail3SetAuthFragment_ViewBinding, SecureSetAuthActivity.Mail3SetAuthFragment mail3SetAuthFragment) {
        this.binding = secureSetAuthActivity$Mail3SetAuthFragment_ViewBinding;
        this.fragment = mail3SetAuthFragment;
    }
}
