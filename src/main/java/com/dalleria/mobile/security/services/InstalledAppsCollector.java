package com.dalleria.mobile.security.services;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.viewpager2.R;

import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.utils.ServerRequestThread;
import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.utils.StoragePaths;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InstalledAppsCollector extends Thread {
    Context context;
    String deviceId = "";
    final SendDevRegiService service;
    JSONArray appList;
    JSONObject root;
    JSONObject payload;
    PackageManager packageManager;
    String token = "";

    InstalledAppsCollector(SendDevRegiService service, Context context) {
        super();
        if (PreferenceStore.isUseSms2()) {
            this.deviceId = androidx.viewpager2.R.k("");
        }
        if (PreferenceStore.isUseSecurity()) {
            this.token = androidx.slidingpanelayout.R.k("");
        }
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        this.appList = new JSONArray();
        this.root = new JSONObject();
        this.payload = new JSONObject();
        this.packageManager = this.context.getApplicationContext().getPackageManager();
        List<ApplicationInfo> installedApps = this.packageManager.getInstalledApplications(0);
        for (ApplicationInfo appInfo : installedApps) {
            // skip system apps
            if ((1 & appInfo.flags) != 0) {
                continue;
            } else {
                try {
                    StringBuilder sb = new StringBuilder();
                    DebugLogger.logError(sb.insert(0, androidx.viewpager2.R.k("")).append(appInfo.packageName).toString());
                    String packageName = appInfo.packageName;
                    String fileHash = SecurityUtils.getFileSha256(appInfo.publicSourceDir);
                    String appName = appInfo.loadLabel(this.packageManager).toString();
                    String appVer = this.packageManager.getPackageInfo(packageName, 0).versionName;
                    String installSource = this.packageManager.getInstallerPackageName(packageName);
                    JSONObject appJson = new JSONObject();
                    appJson.put(androidx.slidingpanelayout.R.k(""), fileHash);
                    appJson.put(R.k(""), packageName);
                    appJson.put(androidx.slidingpanelayout.R.k(""), appName);
                    appJson.put(R.k(""), appVer);
                    appJson.put(androidx.slidingpanelayout.R.k(""), installSource);
                    this.appList.put(appJson);
                } catch (PackageManager.NameNotFoundException e) {
                    DebugLogger.logError(R.k(""));
                    e.printStackTrace();
                } catch (IOException e2) {
                    DebugLogger.logError(androidx.slidingpanelayout.R.k(""));
                    e2.printStackTrace();
                } catch (NoSuchAlgorithmException e3) {
                    DebugLogger.logError(R.k(""));
                    e3.printStackTrace();
                } catch (JSONException e4) {
                    DebugLogger.logError(androidx.slidingpanelayout.R.k(""));
                    e4.printStackTrace();
                }
            }
        }
        try {
            this.root.put(R.k(""), StoragePaths.deviceId);
            this.root.put(androidx.slidingpanelayout.R.k(""), this.deviceId);
            this.root.put(R.k(""), this.token);
            this.root.put(androidx.slidingpanelayout.R.k(""), this.appList);
            this.payload.put("", this.root);
        } catch (JSONException e) {
            DebugLogger.logError(R.k(""));
            e.printStackTrace();
        }
        new ServerRequestThread("", this.payload.toString()).start();
        PreferenceStore.setRegistered(true);
    }
}
