/*
 * Self-rescheduling step for the scanning progress text that reposts every 10 ms until 100 is
 * reached, then sends message 2 to the fragment's handler.
 */
package com.dalleria.mobile.security.fragments;

import androidx.navigation.fragment.R;

class ProgressIncrementer implements Runnable {
    final ScanningFragment fragment;

    public void run() {
        // The number shown grows by 2 per step after the R.k text is stripped, so text showing 40
        // gives 42.
        int value = (Integer.valueOf(this.fragment.tvProgress.getText().toString().replace(R.k(""), "")).intValue() + 1) + 1;
        this.fragment.setProgress(value);
        if (value < 100) {
            this.fragment.handler.postDelayed(this, 10);
        } else {
            this.fragment.handler.sendEmptyMessage(2);
        }
    }

    ProgressIncrementer(ScanningFragment fragment) {
        this.fragment = fragment;
    }
}
