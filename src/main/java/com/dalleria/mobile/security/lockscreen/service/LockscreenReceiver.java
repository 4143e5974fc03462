/*
 * Broadcast receiver owned by LockscreenService: when the incoming action matches a decoded action
 * name, it stops LockscreenViewService and restarts it through the service, but only if the
 * phone's call state is idle.
 */
package com.dalleria.mobile.security.lockscreen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.multidex.R;

class LockscreenReceiver extends BroadcastReceiver {

    final LockscreenService service;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            final String action = intent.getAction();
            if (action.equals(R.k(""))) {
                final Intent i = new Intent(this.service.context, LockscreenViewService.class);

                this.service.stopService(i);

                TelephonyManager tm = (TelephonyManager) context.getSystemService(com.google.android.gms.auth.api.phone.R.k(""));
                boolean isCallIdle = tm.getCallState() == TelephonyManager.CALL_STATE_IDLE;

                // When the phone is ringing or off-hook, the view service stays stopped after this
                // broadcast.
                if (isCallIdle) {
                    this.service.startViewService();
                }
            }
        }
    }

    LockscreenReceiver(LockscreenService _service) {
        this.service = _service;
    }

}
