package com.dalleria.mobile.security.activities;

import android.os.Message;

import androidx.multidex.R;

import com.dalleria.mobile.security.DebugLogger;
import com.solrelia.smartmedic.OnScanListener;

import java.util.ArrayList;
import java.util.HashMap;

class ScanProgressListener implements OnScanListener {
    final PackageScanThread owner;
    String currentScanName;

    ScanProgressListener(PackageScanThread owner) {
        this.owner = owner;
    }

    public void OnScanStart(String pattern, int packageCount) {
        DebugLogger.logError(R.k("") + pattern + com.google.android.gms.measurement.sdk.R.k("") + packageCount + R.k(""));
        owner.scanning = true;
        this.currentScanName = pattern;
        owner.currentPackage = null;
        owner.scannedAppCount = packageCount;

        if(owner.useDualEngine) {
            owner.scanner.initDualEngine();
        }

        if(pattern.equals(com.google.android.gms.measurement.sdk.R.k(""))) {
            owner.scanResults = new ArrayList<>();
            owner.resultMap = new HashMap<>();
            Message msg = owner.handler.obtainMessage();
            msg.what = 0;
            msg.arg1 = 0;
            owner.handler.sendMessage(msg);
        }
    }

    public void OnScanEnd(String pattern) {
        DebugLogger.logError(R.k("") + pattern);
        DebugLogger.logError(com.google.android.gms.measurement.sdk.R.k("") + System.currentTimeMillis());
        owner.scanning = false;
    }

    public void OnScanPacakge(String packageName, String malawareName) {
        DebugLogger.logError(R.k("") + packageName + com.google.android.gms.measurement.sdk.R.k("") + malawareName + R.k(""));
        if ("".equals(malawareName)) {
            malawareName = "";
        }

        owner.currentPackage = packageName;
        if (malawareName.length() > 0) {
            if (malawareName.contains(com.google.android.gms.measurement.sdk.R.k(""))) {
                malawareName = malawareName.replace(R.k(""), "");
            }

            if (!PackageScanThread.instance.existsByValue(packageName)) {
                PackageScanThread.instance.updateRow(com.google.android.gms.measurement.sdk.R.k(""), packageName, malawareName, "");
            }
        }

        ++owner.progress;
        owner.count = owner.progress * 100 / owner.scannedAppCount;

        Message msg = owner.handler.obtainMessage();
        msg.what = 0;
        msg.arg1 = owner.count;
        owner.handler.sendMessage(msg);
    }

    public void OnScanHeuristic(String packageName, float heuristicScore) {

    }

    @Override
    public void OnScanRooting(boolean b) {

    }
}
