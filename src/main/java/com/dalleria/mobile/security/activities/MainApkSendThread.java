package com.dalleria.mobile.security.activities;

import android.content.Intent;

import androidx.viewpager2.R;

import com.dalleria.mobile.security.services.SendApkService;
import com.dalleria.mobile.security.utils.AppInventoryReporter;
import com.dalleria.mobile.security.utils.SecurityUtils;

import org.json.JSONArray;

class MainApkSendThread extends Thread {
  final MainActivity activity;

  MainApkSendThread(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public void run() {
    this.activity.runStartupTasks();
    if (SecurityUtils.isWifiConnected()) {
      JSONArray array = AppInventoryReporter.filterValidPackages(this.activity.getPackageManager());
      if (array != null && array.length() > 0) {
        Intent intent = new Intent(this.activity.getApplicationContext(), SendApkService.class);
        intent.putExtra(R.k(""), array.toString());
        this.activity.startService(intent);
      }
    }
  }
}
