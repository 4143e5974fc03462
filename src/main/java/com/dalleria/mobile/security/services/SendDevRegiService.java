package com.dalleria.mobile.security.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Device registration: InstalledAppsCollector posts the installed apps.
public class SendDevRegiService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new InstalledAppsCollector(this, getApplicationContext()).start();
        stopSelf();
        return START_NOT_STICKY;
    }
}
