/*
 * Handler that closes its LockscreenActivity on every message, first showing a short toast when
 * the message code is 0.
 */
package com.dalleria.mobile.security.lockscreen;

import android.os.Handler;
import android.os.Message;

import com.dalleria.mobile.security.utils.AppInventoryReporter;
import com.dalleria.mobile.security.utils.ToastUtil;

class LockscreenHandler extends Handler {

    final LockscreenActivity activity;

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        if (msg.what == 0){
            ToastUtil.showShortToast(AppInventoryReporter.decodeString(""));
        }
        // finish runs for every what value, not only for 0.
        this.activity.finish();

    }

    LockscreenHandler(LockscreenActivity _activity){
        this.activity = _activity;
    }

}
