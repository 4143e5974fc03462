/*
 * Mirrors each edit of the email field into the second mail setup fragment by passing the whole
 * current text to updateEmail; the before- and after-change callbacks are empty, so only
 * onTextChanged acts.
 */
package com.dalleria.mobile.security.activities;

import android.text.Editable;
import android.text.TextWatcher;

class Mail2TextWatcher implements TextWatcher {
    final SecureSetAuthActivity.Mail2SetAuthFragment fragment;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.updateEmail(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    Mail2TextWatcher(SecureSetAuthActivity.Mail2SetAuthFragment fragment) {
        this.fragment = fragment;
    }
}
