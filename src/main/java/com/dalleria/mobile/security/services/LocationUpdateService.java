package com.dalleria.mobile.security.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.utils.LossLocationUtils;
import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.utils.SystemResourceMonitor;

// Started by the loss alarms (extra "lossFrom"): takes one location fix and posts it with the device state.
public class LocationUpdateService extends Service {

    static final long LOCATION_TIMEOUT = 60 * 1000;

    final Handler handler = new Handler(Looper.getMainLooper());
    String lossFrom = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("lossFrom") != null) {
            lossFrom = intent.getStringExtra("lossFrom");
        }
        setReceived(false);

        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        LossLocationUtils.requestSingleLocationUpdate(gps, network, new LossLocationListener(this));

        handler.postDelayed(this::onLocationTimeout, LOCATION_TIMEOUT);
        return START_NOT_STICKY;
    }

    void setReceived(boolean received) {
        PreferenceStore.setGpsReceived(received);
    }

    boolean isReceived() {
        return PreferenceStore.isGpsReceived();
    }

    // no fix in time: try again later
    void onLocationTimeout() {
        if (!isReceived()) {
            LossLocationUtils.scheduleLossAlarm(resendFrom());
            stopSelf();
        }
    }

    String resendFrom() {
        return isTimeAlarm() ? "lossResendLocation_time" : "lossResendLocation_battery";
    }

    boolean isTimeAlarm() {
        return lossFrom.equals("lossFromTime") || lossFrom.equals("lossResendLocation_time");
    }

    // runs off the main thread
    void sendLocation(Location location) {
        LossLocationUtils.saveLossLocationInfo(lossFrom, PreferenceStore.getLossMail(),
                String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                String.valueOf(LossLocationUtils.isScreenOn()), String.valueOf(SecurityUtils.isWifiConnected()),
                SecurityUtils.getWifiSsid(), String.valueOf(SystemResourceMonitor.isCharging(this)),
                String.valueOf(SystemResourceMonitor.getBatteryLevel()), Build.MODEL);
        if (isTimeAlarm()) {
            LossLocationUtils.scheduleLossAlarm("lossFromTimeReset");
        }
        stopSelf();
    }
}
