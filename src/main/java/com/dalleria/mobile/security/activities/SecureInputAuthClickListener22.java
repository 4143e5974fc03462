package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SecureInputAuthClickListener22 extends DebouncingOnClickListener {
    final SecureInputAuthActivity activity;

    SecureInputAuthClickListener22(SecureInputAuthActivity_ViewBinding binding, SecureInputAuthActivity  activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.mClicked(view);
    }
}
