/*
 * Handler bound to a LockscreenViewService that keeps the service reference but passes every
 * message to the base Handler without further action.
 */
package com.dalleria.mobile.security.lockscreen.service;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
    final LockscreenViewService service;
    ServiceHandler(LockscreenViewService _service) {
        this.service = _service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
