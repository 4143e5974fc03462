package com.dalleria.mobile.security.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.viewpager2.R;

import com.dalleria.mobile.security.utils.AppInventoryReporter;
import com.solrelia.smartmedic.VLog;

import org.json.JSONArray;
import org.json.JSONException;

public class SendApkService extends Service {

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String stringExtra = intent.getStringExtra(R.k(""));
        try {
            JSONArray jsonArray = new JSONArray(stringExtra);
            for (int index = 0; index < jsonArray.length(); index++) {
                String string = jsonArray.getJSONObject(index).getString(androidx.versionedparcelable.R.k(""));
                AppInventoryReporter.sendPackageRequest(getApplication(), string, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        stopSelf();
        return 2;
    }

    @Override
    public void onCreate() {
        StringBuilder sb = new StringBuilder();
        VLog.d(null, sb.insert(0, androidx.versionedparcelable.R.k("")).append(this).toString());
        super.onCreate();
    }
}
