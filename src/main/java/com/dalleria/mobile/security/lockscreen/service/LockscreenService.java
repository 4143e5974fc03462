package com.dalleria.mobile.security.lockscreen.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.multidex.R;

public class LockscreenService extends Service {

    Context context;
    private LockscreenReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        receiver = new LockscreenReceiver(this);
        IntentFilter filter = new IntentFilter(R.k(""));
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startViewService();
        return START_STICKY;
    }

    void startViewService() {
        startService(new Intent(context, LockscreenViewService.class));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        stopService(new Intent(context, LockscreenViewService.class));
        super.onDestroy();
    }
}
