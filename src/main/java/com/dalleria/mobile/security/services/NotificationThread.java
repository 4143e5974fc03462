package com.dalleria.mobile.security.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.loader.R;

import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.activities.ShowDialogActivity;
import com.dalleria.mobile.security.utils.AuthInfo;
import com.dalleria.mobile.security.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.List;

class NotificationThread extends Thread {
    List<String> packageNames;
    final SmService service;
    ArrayList<AuthInfo> results;
    ArrayList<AuthInfo> items;
    boolean running;

    NotificationThread(SmService service, ArrayList<AuthInfo> items) {
        super();
        this.packageNames = new ArrayList<String>();
        this.results = null;
        this.items = null;
        this.running = false;
        this.service = service;
        this.items = items;
    }

    @Override
    public void run() {
        super.run();
        this.running = true;
        ArrayList<AuthInfo> authInfos;
        authInfos = this.items;
        if (authInfos != null) {
            for (AuthInfo item : authInfos) {
                if (SmService.repository.countWhere(item.getPackageName()) > 0) {
                    item.setStatus(R.k(""));
                } else {
                    if (SmService.repository.countWhere(item.getPackageName()) > 0) {
                        item.setStatus(androidx.customview.R.k(""));
                    } else {
                        item.setStatus(R.k(""));
                    }
                }
                SmService.repository.execRaw(new StringBuilder().insert(0, androidx.customview.R.k("")).append(item.getPackageName()).append(R.k("")).append(item.getDescription()).append(androidx.customview.R.k("")).append(item.getCode()).append(R.k("")).append(item.getStatus()).append(androidx.customview.R.k("")).toString());
            }
        }
        String sendData = "";
        boolean _flag = false;

        this.results = SmService.repository.getAll();
        int count;
        count = this.results.size();
        DebugLogger.logError(new StringBuilder().insert(0, R.k("")).append(count).toString());
        if (count > 0) {
            for (AuthInfo item2 : this.results) {
                this.packageNames.add(item2.getPackageName());
            }
            if (SecurityUtils.isNetworkConnected()) {
                for (AuthInfo item2 : (ArrayList<AuthInfo>) this.service.requestStatus(this.packageNames)) {
                    StringBuilder sb = new StringBuilder();
                    SmService.repository.execRaw(sb.insert(0, androidx.customview.R.k("")).append(item2.getStatus()).append(R.k("")).append(item2.getPackageName()).append(androidx.customview.R.k("")).toString());
                }
            }
        }
        boolean state = false;
        if (this.items != null) {
            for (AuthInfo item3 : this.items) {
                if (SmService.repository.countWhere(item3.getPackageName()) > 0) {
                    String str2 = this.service.findMessage(item3.getCode());
                    item3.setStatus(R.k(""));
                    StringBuilder sb2 = new StringBuilder();
                    sendData = sb2.insert(0, androidx.customview.R.k("")).append(item3.getLabel()).append(R.k("")).append(item3.getPackageName()).toString();
                    if (str2 != null && !str2.isEmpty()) {
                        StringBuilder sb3 = new StringBuilder();
                        sendData = sb3.insert(0, sendData).append(androidx.customview.R.k("")).append(str2).toString();
                    }
                    state = true;
                }
            }
        }
        if (state) {
            Intent intent = new Intent(this.service.getApplicationContext(), ShowDialogActivity.class);
            intent.putExtra("", "");
            intent.putExtra(R.k(""), sendData);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 29) {
                androidx.customview.R.k("");
                String _notificationChannel = R.k("");
                NotificationManager _notificationManager = (NotificationManager) this.service.getApplicationContext().getSystemService(androidx.customview.R.k(""));
                if (_notificationManager == null) {
                    return;
                }
                _notificationManager.cancel(39316);
                NotificationChannel channel = new NotificationChannel(R.k(""), androidx.customview.R.k(""), NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(R.k(""));
                channel.enableVibration(_flag);
                channel.setSound(null, null);
                channel.setLockscreenVisibility(0);
                _notificationManager.createNotificationChannel(channel);
                PendingIntent fullScreenIntent = PendingIntent.getActivity(this.service.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                _notificationManager.notify(39316, new Notification.Builder(this.service.getApplicationContext(), androidx.customview.R.k("")).setSmallIcon(com.dalleria.mobile.security.R.drawable.ic_notification).setContentTitle(R.k("")).setContentText(androidx.customview.R.k("")).setCategory(R.k("")).setFullScreenIntent(fullScreenIntent, true).build());
                DebugLogger.logError(androidx.customview.R.k(""));
            } else {
                this.service.startActivity(intent);
                DebugLogger.logError(R.k(""));
            }
        }
        this.running = _flag;
    }
}
