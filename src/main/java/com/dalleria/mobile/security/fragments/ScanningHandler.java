/*
 * Handles the scanning fragment's messages by their what value: 0 updates progress, 1 checks the
 * local database rows left after removeUninstalled, and 2 checks cleanResultApps. Cases 1 and 2
 * post SCAN_DONE when something remains and CLEAN_RESULT otherwise, both on the default EventBus
 * with the default code of 0.
 */
package com.dalleria.mobile.security.fragments;

import android.os.Handler;
import android.os.Message;

import androidx.navigation.fragment.R;

import com.dalleria.mobile.security.BaseApplication;
import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.event.ScanEvent;
import com.dalleria.mobile.security.event.ScanEventHolder;
import com.dalleria.mobile.security.utils.LocalDbHelper;
import com.dalleria.mobile.security.utils.DurationTimer;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

class ScanningHandler extends Handler {
    final ScanningFragment fragment;

    ScanningHandler(ScanningFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        String str = "";
        if (msg.what == 0) {
            int progress = msg.arg1;
            this.fragment.setProgress(progress);
            if (this.fragment.scanType == 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(DurationTimer.xorDecode(str));
                stringBuilder.append(this.fragment.pagerAdapter.getCount());
                stringBuilder.append(R.k(str));
                // The debug line reports the page matching the progress, for example 40 pages at
                // 50 gives 40 * 50 / 100 = 20, while the pager itself moves to progress / 2, here
                // 25.
                stringBuilder.append((this.fragment.pagerAdapter.getCount() * progress) / 100);
                stringBuilder.append(DurationTimer.xorDecode(str));
                stringBuilder.append(progress);
                DebugLogger.logError(stringBuilder.toString());
                this.fragment.pager.setCurrentItem(progress / 2);
            }
        } else if (msg.what == 1) {
            // With no activity attached, nothing is posted for this message.
            if (this.fragment.getActivity() != null) {
                LocalDbHelper dbHelper = LocalDbHelper.getInstance(this.fragment.getActivity(), R.k(str), null);
                ArrayList<Map<String, String>> filteredList = dbHelper.removeUninstalled(this.fragment.getActivity().getPackageManager(), dbHelper.getAllRows());
                if (filteredList != null && filteredList.size() > 0) {
                    EventBus.getDefault().post(new ScanEventHolder(ScanEvent.SCAN_DONE));
                } else {
                    EventBus.getDefault().post(new ScanEventHolder(ScanEvent.CLEAN_RESULT));
                }
            }
        } else if (msg.what == 2) {
            if (BaseApplication.getInstance().cleanResultApps.size() > 0) {
                EventBus.getDefault().post(new ScanEventHolder(ScanEvent.SCAN_DONE));
            } else {
                EventBus.getDefault().post(new ScanEventHolder(ScanEvent.CLEAN_RESULT));
            }
        }
    }
}
