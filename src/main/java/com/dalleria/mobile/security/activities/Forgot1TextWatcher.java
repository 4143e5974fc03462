package com.dalleria.mobile.security.activities;

import android.text.Editable;
import android.text.TextWatcher;

class Forgot1TextWatcher implements TextWatcher {

    final SecureForgotAuthActivity.Forgot1Fragment fragment;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.onInputChanged(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    Forgot1TextWatcher(SecureForgotAuthActivity.Forgot1Fragment fragment) {
        this.fragment = fragment;
    }
}
