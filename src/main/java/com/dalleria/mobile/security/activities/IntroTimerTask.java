package com.dalleria.mobile.security.activities;

import java.util.TimerTask;

/**
 * Runs on the Timer's background thread and passes work to the UI handler.
 */
class IntroTimerTask extends TimerTask {
    final IntroActivity activity;

    IntroTimerTask(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posts message 21 for the activity's handler to act on.
        this.activity.handler.sendEmptyMessage(21);
    }
}
