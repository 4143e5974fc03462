/*
 * Hands long clicks on the password fragment's bound view to mLongClicked and returns its result
 * unchanged, which tells Android whether the long click was consumed.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

class PasswordLongClickListener implements View.OnLongClickListener {
    final SecureSetAuthActivity$PasswordSetFragment_ViewBinding binding;
    final SecureSetAuthActivity.PasswordSetFragment fragment;

    PasswordLongClickListener(SecureSetAuthActivity$PasswordSetFragment_ViewBinding binding, SecureSetAuthActivity.PasswordSetFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        return fragment.mLongClicked(v);
    }
}
