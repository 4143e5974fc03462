package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainPopupCloseClickListener extends DebouncingOnClickListener {
    final MainActivity activity;

    MainPopupCloseClickListener(MainActivity_ViewBinding binding, MainActivity activity) {
        this.activity = activity;
    }

    public void doClick(View view) {
        this.activity.onClosePopupClicked(view);
    }
}
