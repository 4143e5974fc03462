package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SecureInputAuthClickListener3 extends DebouncingOnClickListener {
    final SecureInputAuthActivity activity;

    SecureInputAuthClickListener3(SecureInputAuthActivity_ViewBinding binding, SecureInputAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.mClicked(view);
    }
}
