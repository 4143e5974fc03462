package com.dalleria.mobile.security.lockscreen;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.R;

public class LockscreenActivity extends BaseActivity {

    static LockscreenHandler handler;

    private TelephonyManager telephonyManager;
    private CallStateListener callStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lockscreen);

        handler = new LockscreenHandler(this);

        callStateListener = new CallStateListener(this);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // a long press on the unlock button ends the lock (message 0: with a toast)
        findViewById(R.id.btnUnlock).setOnLongClickListener(v -> handler.sendEmptyMessage(0));
    }

    // ends the lock without a toast, e.g. for an incoming call
    public static void unlock() {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onBackPressed() {
        // locked: the Back key does nothing
    }

    @Override
    protected void onDestroy() {
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        if (handler != null && handler.activity == this) {
            handler = null;
        }
        super.onDestroy();
    }
}
