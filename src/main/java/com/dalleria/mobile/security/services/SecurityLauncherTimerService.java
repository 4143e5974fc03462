package com.dalleria.mobile.security.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.lockscreen.LockscreenHelper;

// Foreground service of the security launcher: times the secure session ("start" / "extend"), tells the launcher
// through its broadcasts, and listens for package and battery events.
public class SecurityLauncherTimerService extends Service {

    public static final String ACTION_START = "com.mvcb2c.broadcast.launcher.start";
    public static final String ACTION_LONG = "com.mvcb2c.broadcast.long";
    public static final String ACTION_EXIT = "com.mvcb2c.broadcast.launcher.exit";
    public static final String ACTION_CHANGE_STATE = "com.mvcb2c.broadcast.launcher.changeState";
    public static final String EXTRA_MODE = "mode";
    static final String CHANNEL_ID = "security_launcher";
    static final int NOTIFICATION_ID = 39318;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tickTask = this::tick;
    private PackageEventReceiver packageEventReceiver;
    long remainSeconds;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.title_security_launcher), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        startForeground(NOTIFICATION_ID, builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.title_security_launcher)).build());

        packageEventReceiver = new PackageEventReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(LockscreenHelper.decodeString(""));
        filter.addAction(androidx.customview.R.k(""));
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(packageEventReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(packageEventReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String mode = intent == null ? null : intent.getStringExtra(EXTRA_MODE);
        if ("start".equals(mode) || "extend".equals(mode)) {
            remainSeconds = PreferenceStore.getSecurityLauncherTime() / 1000L;
            PreferenceStore.setSecurityLauncherExitTime(remainSeconds);
            handler.removeCallbacks(tickTask);
            handler.postDelayed(tickTask, 1000L);
            if ("start".equals(mode)) {
                PreferenceStore.setRunSecurityLauncher(true);
                blockWifi();
                send(new Intent(ACTION_START));
            }
            send(new Intent(ACTION_LONG).putExtra("stime", remainSeconds));
        } else if (intent == null && PreferenceStore.isRunSecurityLauncher()) {
            // restarted after the process was killed: the session goes on from the time it had left
            remainSeconds = PreferenceStore.getSecurityLauncherExitTime();
            handler.postDelayed(tickTask, 1000L);
        }
        return START_STICKY;
    }

    void tick() {
        remainSeconds--;
        PreferenceStore.setSecurityLauncherExitTime(remainSeconds);
        if (remainSeconds <= 0) {
            PreferenceStore.setRunSecurityLauncher(false);
            restoreWifi();
            send(new Intent(ACTION_EXIT));
            return;
        }
        send(new Intent(ACTION_LONG).putExtra("stime", remainSeconds));
        handler.postDelayed(tickTask, 1000L);
    }

    private void blockWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (PreferenceStore.isUseWifiSecurity() && wifiManager.isWifiEnabled()) {
            PreferenceStore.setDeviceWifiState(true);
            wifiManager.setWifiEnabled(false);
        }
    }

    private void restoreWifi() {
        if (PreferenceStore.isDeviceWifiState()) {
            PreferenceStore.setDeviceWifiState(false);
            ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        }
    }

    private void send(Intent intent) {
        sendBroadcast(intent.setPackage(getPackageName()));
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tickTask);
        unregisterReceiver(packageEventReceiver);
        super.onDestroy();
    }
}
