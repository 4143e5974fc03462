package com.dalleria.mobile.security.receivers;

import android.content.Context;
import android.telephony.PhoneStateListener;

import androidx.navigation.ui.R;

import com.solrelia.smartmedic.VLog;

class CallStateListener extends PhoneStateListener {
    Context context;
    final IncomingCallReceiver incomingReceiver;

    CallStateListener(IncomingCallReceiver ir, Context context) {
        super();
        this.incomingReceiver = ir;
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // 1: the phone is ringing
        if (state == 1) {
            VLog.d(R.k(""), butterknife.R.k(""));
            this.incomingReceiver.onIncomingCall(this.context);
        }
    }
}
