package com.dalleria.mobile.security.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// result of the test mail, sent by LossLocationUtils.saveLossLocationInfo
class LossTestMailReceiver extends BroadcastReceiver {
    final LossTestMailActivity activity;

    LossTestMailReceiver(LossTestMailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showResult(intent.getIntExtra("LOSS_TEST_MAIL_RESPONSE", 0));
    }
}
