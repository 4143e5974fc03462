package com.dalleria.mobile.security.activities;

import android.view.View;

class LossTestMailBackListener implements View.OnClickListener {

    final LossTestMailActivity activity;

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }

    LossTestMailBackListener(LossTestMailActivity lossTestMailActivity) {
        this.activity = lossTestMailActivity;
    }
}
