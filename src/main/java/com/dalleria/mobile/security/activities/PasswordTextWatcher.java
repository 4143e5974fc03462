/*
 * Feeds every change of the first password field into the password setup fragment, passing text,
 * start, replaced length and inserted length unchanged; the other two watcher callbacks are empty.
 */
package com.dalleria.mobile.security.activities;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    final SecureSetAuthActivity$PasswordSetFragment_ViewBinding binding;
    final SecureSetAuthActivity.PasswordSetFragment fragment;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing one letter at the end of "ab" gives start 2, before 0, count 1.
        fragment.onPassword1TextChanged(s, start, before, count);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    PasswordTextWatcher(SecureSetAuthActivity$PasswordSetFragment_ViewBinding binding, SecureSetAuthActivity.PasswordSetFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }
}
