/*
 * Phone-state callback tied to a LockscreenActivity that, on each call-state change, checks
 * whether preferences are loaded and whether the state is neither idle nor ringing.
 */
package com.dalleria.mobile.security.lockscreen;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dalleria.mobile.security.PreferenceStore;

class CallStateListener extends PhoneStateListener {

    final LockscreenActivity activity;

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        // With the three call states TelephonyManager defines, this condition holds only for the
        // off-hook state.
        if (PreferenceStore.isLoaded()
                && state != TelephonyManager.CALL_STATE_IDLE
                && state != TelephonyManager.CALL_STATE_RINGING) {
        }

    }

    CallStateListener(LockscreenActivity _activity) {
        this.activity = _activity;
    }
}
