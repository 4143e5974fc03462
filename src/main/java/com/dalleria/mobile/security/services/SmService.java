package com.dalleria.mobile.security.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.customview.R;

import com.dalleria.mobile.security.utils.AuthInfo;
import com.dalleria.mobile.security.utils.LocalDbHelper;
import com.dalleria.mobile.security.utils.ServerRequestThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// Checks the status of the given apps (extra "items": ArrayList<AuthInfo>) and alerts on flagged ones.
public class SmService extends Service {

    public static final String EXTRA_ITEMS = "items";

    static LocalDbHelper repository;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        repository = LocalDbHelper.getInstance(this, androidx.coordinatorlayout.R.k(""), null);
        ArrayList<AuthInfo> items = intent == null ? null : (ArrayList<AuthInfo>) intent.getSerializableExtra(EXTRA_ITEMS);
        new NotificationThread(this, items).start();
        return START_NOT_STICKY;
    }

    // asks the server for the status of the packages
    ArrayList<AuthInfo> requestStatus(List<String> packageNames) {
        ArrayList<AuthInfo> result = new ArrayList<>();
        try {
            JSONObject payload = new JSONObject();
            payload.put("", new JSONArray(packageNames));
            ServerRequestThread thread = new ServerRequestThread("", payload.toString());
            thread.start();
            thread.join();
            JSONObject response = thread.getResponse();
            if (response == null) {
                return result;
            }
            JSONArray array = response.getJSONArray(R.k(""));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                AuthInfo info = new AuthInfo();
                info.setAppId(item.getString(R.k("")));
                info.setStatus(item.getString(R.k("")));
                result.add(info);
            }
        } catch (JSONException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    // the alert text for a status code
    String findMessage(int code) {
        String[] messages = getResources().getStringArray(com.dalleria.mobile.security.R.array.sm_messages);
        return code >= 0 && code < messages.length ? messages[code] : "";
    }
}
