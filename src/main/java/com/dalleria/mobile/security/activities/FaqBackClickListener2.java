package com.dalleria.mobile.security.activities;

import android.view.View;

/**
 * The back button acts the same as the system Back key.
 */
class FaqBackClickListener2 implements View.OnClickListener {
    final FAQDetailActivity activity;

    FaqBackClickListener2(FAQDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
