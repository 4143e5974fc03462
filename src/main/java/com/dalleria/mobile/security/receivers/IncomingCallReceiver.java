package com.dalleria.mobile.security.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.lockscreen.LockscreenActivity;

public class IncomingCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(new CallStateListener(this, context), PhoneStateListener.LISTEN_CALL_STATE);
    }

    void onIncomingCall(Context context) {
        if (PreferenceStore.isLockScreenCallUnlock()) {
            LockscreenActivity.unlock();
        }
    }
}
