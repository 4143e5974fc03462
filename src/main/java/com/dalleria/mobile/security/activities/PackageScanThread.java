package com.dalleria.mobile.security.activities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import androidx.multidex.R;

import com.dalleria.mobile.security.BaseApplication;
import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.utils.LocalDbHelper;
import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.utils.StoragePaths;
import com.dalleria.mobile.security.utils.TimeStats;
import com.solrelia.smartmedic.OnScanListener;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.SmartMedicUpdater;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageScanThread extends Thread {
  Context context;
  int count;
  String currentPackage;
  private String dualEngineDate;
  private BaseApplication application;
  boolean useDualEngine;
  boolean scanning;
  Handler handler;
  int scannedAppCount;
  int progress;
  String lastResult;
  SmartMedicUpdater updater;
  ArrayList<Map> scanResults;
  SmartMedicScannerImpl scanner;
  Map resultMap;
  private String localEngineVersion;
  private String localPatternVersion;
  private OnScanListener scanListener;
  private String dualEngineVersion;
  private long scanStartTime;
  static LocalDbHelper instance;

  private void scanInstalledApps() {
    this.scanner = new SmartMedicScannerImpl(this.context.getApplicationContext());
    this.setScanListener(this.scanListener);
    this.scanStartTime = System.currentTimeMillis();
    DebugLogger.logError(TimeStats.xorDecode("") + this.scanStartTime);
    this.progress = 0;
    PackageManager packageManager = this.context.getPackageManager();
    this.scanListener.OnScanStart(R.k(""), packageManager.getInstalledApplications(0).size());
    JSONArray slowApps = new JSONArray();
    Iterator<ApplicationInfo> iterator = packageManager.getInstalledApplications(0).iterator();
    while(iterator.hasNext()) {
      ApplicationInfo info = iterator.next();
      this.currentPackage = info.packageName;
      String packageHash = null;
      new HashMap<>();
      DebugLogger.logError(TimeStats.xorDecode("") + info.packageName);
      try {
        packageHash = SecurityUtils.sha256Hex(info.packageName);
      }
      catch(NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
      Map<String, String> cached = SecurityUtils.loadConfigFile(this.context, packageHash, info.packageName);
      String appHash = SecurityUtils.toHexWithFileHead(info.sourceDir, info.packageName);
      DebugLogger.logError(info.packageName + R.k("") + cached + TimeStats.xorDecode("") + appHash);
      String scanResult;
      if(cached == null) {
        long startTime = System.currentTimeMillis();
        scanResult = this.scanPackage(packageManager, info.packageName);
        // Record apps whose scan took unusually long
        if(!PreferenceStore.isSlowScanReported() && !this.useDualEngine && System.currentTimeMillis() - startTime > 3000) {
          try {
            JSONObject entry = new JSONObject();
            entry.put(R.k(""), info.packageName);
            entry.put(TimeStats.xorDecode(""), System.currentTimeMillis() - startTime);
            entry.put(R.k(""), info.loadLabel(packageManager).toString());
            entry.put(TimeStats.xorDecode(""), packageManager.getPackageInfo(info.packageName, 0).versionCode);
            entry.put(R.k(""), packageManager.getPackageInfo(info.packageName, 0).versionName);
            slowApps.put(entry);
          }
          catch(Exception ignored) {

          }
        }
        this.saveScanResult(scanResult, packageHash, info.packageName, appHash, this.context);
      }
      else {
        String cachedAppHash = cached.get(TimeStats.xorDecode(""));
        DebugLogger.logError(info.packageName + R.k("") + cachedAppHash + TimeStats.xorDecode("") + appHash);
        String cachedEngineVersion = cached.get(R.k(""));
        String cachedDualEngineVersion = cached.get(TimeStats.xorDecode(""));
        String cachedPatternVersion = cached.get(R.k(""));
        String cachedDualEngineDate = cached.get(TimeStats.xorDecode(""));
        // Reuse the stored result when neither the app nor the engines have changed
        if(appHash.equals(cachedAppHash) && this.localEngineVersion.equals(cachedEngineVersion) && this.dualEngineVersion.equals(cachedDualEngineVersion) && this.localPatternVersion.equals(cachedPatternVersion) && this.dualEngineDate.equals(cachedDualEngineDate)) {
          scanResult = cached.get(TimeStats.xorDecode(""));
          try {
            Thread.sleep(10);
          }
          catch(InterruptedException e) {
            e.printStackTrace();
          }
        }
        else {
          long startTime = System.currentTimeMillis();
          scanResult = this.scanPackage(packageManager, info.packageName);
          if(!PreferenceStore.isSlowScanReported() && !this.useDualEngine && System.currentTimeMillis() - startTime > 5000) {
            try {
              JSONObject entry = new JSONObject();
              entry.put(R.k(""), info.packageName);
              entry.put(TimeStats.xorDecode(""), System.currentTimeMillis() - startTime);
              entry.put(R.k(""), info.loadLabel(packageManager).toString());
              entry.put(TimeStats.xorDecode(""), packageManager.getPackageInfo(info.packageName, 0).versionCode);
              entry.put(R.k(""), packageManager.getPackageInfo(info.packageName, 0).versionName);
              slowApps.put(entry);
            }
            catch(Exception ignored) {

            }
          }
          this.saveScanResult(scanResult, packageHash, info.packageName, appHash, this.context);
        }
      }
      this.scanListener.OnScanPacakge(info.packageName, scanResult);
    }
    if(!PreferenceStore.isSlowScanReported() && !this.useDualEngine) {
      if(slowApps.length() < 1) {
        PreferenceStore.setSlowScanReported(true);
      }
      else {
        SecurityUtils.uploadAppList(this.context, slowApps);
      }
    }
    this.finishScan();
  }

  private void finishScan() {
    Message message = this.handler.obtainMessage();
    message.what = 0;
    message.arg1 = 100;
    this.handler.sendMessage(message);
    DebugLogger.logError(R.k("") + System.currentTimeMillis());
    StoragePaths.scannedApp = this.scannedAppCount;
    this.handler.sendEmptyMessage(1);
    this.scanning = false;
    this.scanner.destoryDualEngine();
  }

  private String scanPackage(PackageManager packageManager, String packageName) {
    String result;
    if(SecurityUtils.isSystemApp(packageManager, packageName)) {
      result = "";
    }
    else {
      PackageInfo packageInfo = null;
      try {
        packageInfo = packageManager.getPackageInfo(packageName, 0);
      }
      catch(PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
      if(R.k("").equals(packageManager.getInstallerPackageName(packageName))) {
        this.scanner.setUseDualEngine(false);
        DebugLogger.logError(TimeStats.xorDecode("") + packageName + R.k("") + "");
        result = this.scanner.scanPackageByPath(packageName, packageInfo.applicationInfo.sourceDir);
        DebugLogger.logError(TimeStats.xorDecode("") + packageName + R.k("") + result);
      }
      else {
        this.scanner.setUseDualEngine(this.useDualEngine);
        String scanned = this.scanner.scanPackageByPath(packageName, packageInfo.applicationInfo.sourceDir);
        DebugLogger.logError(TimeStats.xorDecode("") + packageName + R.k("") + scanned);
        result = scanned;
      }
    }
    return result;
  }

  @Override
  public void run() {
    super.run();
    DebugLogger.logError(TimeStats.xorDecode("") + Process.getThreadPriority(Process.myTid()));
    try {
      SmartMedic.init(this.context);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    if(!SmartMedicJni.loaded) {
      DebugLogger.logError(R.k(""));
      return;
    }
    if(this.updater == null) {
      this.updater = new SmartMedicUpdaterImpl(this.context);
    }
    this.localEngineVersion = this.updater.getLocalEngineVersion();
    this.dualEngineVersion = this.updater.getDualEngineVersion();
    this.localPatternVersion = this.updater.getLocalPatternVersion();
    this.dualEngineDate = this.updater.getDualEngineDate();
    if(this.dualEngineDate == null) {
      this.dualEngineDate = "";
    }
    if(this.dualEngineVersion == null) {
      this.dualEngineVersion = "";
    }
    if(this.localEngineVersion == null) {
      this.localEngineVersion = "";
    }
    if(this.localPatternVersion == null) {
      this.localPatternVersion = "";
    }
    if(instance == null) {
      instance = LocalDbHelper.getInstance(this.context, TimeStats.xorDecode(""), null);
    }
    this.application = BaseApplication.getInstance();
    this.useDualEngine = !SecurityUtils.isLibraryInstalled();
    StoragePaths.scanThreadLock.lock();
    this.scanInstalledApps();
    StoragePaths.scanThreadLock.unlock();
  }

  private void saveScanResult(String scanResult, String sha256Hex, String packageName, String appsha256Hex, Context context) {
    Map<String, String> values = new HashMap<>();
    if(scanResult == null || "".equals(scanResult)) {
      values.put(TimeStats.xorDecode(""), R.k(""));
      values.put(TimeStats.xorDecode(""), "");
    }
    else {
      values.put(R.k(""), TimeStats.xorDecode(""));
      values.put(R.k(""), scanResult);
    }
    values.put(R.k(""), sha256Hex);
    values.put(TimeStats.xorDecode(""), packageName);
    values.put(R.k(""), this.localEngineVersion);
    values.put(TimeStats.xorDecode(""), this.dualEngineVersion);
    values.put(R.k(""), this.localPatternVersion);
    values.put(TimeStats.xorDecode(""), this.dualEngineDate);
    values.put(R.k(""), appsha256Hex);
    SecurityUtils.saveConfigFile(context, values);
  }

  int scanMode;

  public PackageScanThread(Handler handler, Context context) {
    super();
    this.count = 1;
    this.lastResult = null;
    this.updater = null;
    this.scanListener = new ScanProgressListener(this);
    this.handler = handler;
    this.context = context;
  }

  private void setScanListener(OnScanListener onScanListener) {
    this.scanListener = onScanListener;
  }
}
