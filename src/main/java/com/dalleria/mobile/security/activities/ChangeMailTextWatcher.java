package com.dalleria.mobile.security.activities;

import android.text.Editable;
import android.text.TextWatcher;

class ChangeMailTextWatcher implements TextWatcher {
    final SecureChangeMailActivity activity;

    ChangeMailTextWatcher(SecureChangeMailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Forwards every edit as the full current text, so updateMail sees the whole field, not
        // just the changed span.
        activity.updateMail(text.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Left empty because the mail value is already taken in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
