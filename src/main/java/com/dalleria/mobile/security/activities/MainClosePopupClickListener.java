package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainClosePopupClickListener extends DebouncingOnClickListener {
    final MainActivity_ViewBinding binding;

    final MainActivity activity;

    @Override
    public void doClick(View view) {
        this.activity.onClosePopupClicked(view);
    }

    MainClosePopupClickListener(MainActivity_ViewBinding mainActivity_ViewBinding, MainActivity mainActivity) {
        this.binding = mainActivity_ViewBinding;
        this.activity = mainActivity;
    }
}
