package com.dalleria.mobile.security.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.activities.VerifyAppActivity;
import com.dalleria.mobile.security.lockscreen.LockscreenHelper;

// Started in the foreground by PackageEventReceiver for a newly installed package: opens its verification.
public class OnInstallService extends Service {

    static final String CHANNEL_ID = "install";
    static final int NOTIFICATION_ID = 39317;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.verify_app_title), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        startForeground(NOTIFICATION_ID, builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.verify_app_title)).build());

        String packageName = intent == null ? null : intent.getStringExtra(LockscreenHelper.decodeString(""));
        if (packageName != null && PreferenceStore.isUseVerifyApp()) {
            Intent verifyIntent = new Intent(this, VerifyAppActivity.class);
            verifyIntent.putExtra(VerifyAppActivity.EXTRA_PACKAGE_NAME, packageName);
            verifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(verifyIntent);
        }
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }
}
