package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LossSetTimeClickListener2 extends DebouncingOnClickListener {
    final LossSetTimeActivity activity;

    LossSetTimeClickListener2(LossSetTimeActivity_ViewBinding binding, LossSetTimeActivity activity) {
        this.activity = activity;
    }

    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
