package com.dalleria.mobile.security.activities;

import android.view.View;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.auth.api.phone.R;
import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.utils.AppInventoryReporter;
import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.utils.StoragePaths;
import com.dalleria.mobile.security.utils.ToastUtil;

import java.util.Timer;

class IntroMessageHandler extends Handler {

    final IntroActivity activity;

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = (Bundle) msg.obj;
        if (bundle != null) {
            if (bundle.containsKey(AppInventoryReporter.decodeString(""))) {
                int count = bundle.getInt(R.k(""));
                if (!this.activity.isFinishing() && this.activity.progress != null) {
                    this.activity.updateUi(count);
                    if (count > 99 && StoragePaths.isRunBDUpdate && !StoragePaths.isAchieved) {
                        StoragePaths.isAchieved = true;
                        sendEmptyMessage(20);
                    }
                }
            }
            return;
        }
        int i = 0;
        if (msg.what == 9) {
            DebugLogger.logError(AppInventoryReporter.decodeString(""));
            this.activity.progress.setMax(100);
            this.activity.progress.setVisibility(View.VISIBLE);
            this.activity.tvMessage.setText(com.dalleria.mobile.security.R.string.update_together_string);
        } else if (msg.what == 10) {
            DebugLogger.logError(R.k(""));
            this.activity.progress.setMax(100);
            this.activity.progress.setVisibility(View.VISIBLE);
            this.activity.tvMessage.setText(SecurityUtils.isLibraryInstalled() ? com.dalleria.mobile.security.R.string.update_message_string : com.dalleria.mobile.security.R.string.update_first_string);
        } else if (msg.what == 11) {
            DebugLogger.logError(AppInventoryReporter.decodeString(""));
            this.activity.progress.setMax(100);
            this.activity.progress.setVisibility(View.VISIBLE);
            this.activity.updateUi(0);
            this.activity.tvMessage.setText(com.dalleria.mobile.security.R.string.update_second_string);
        } else if (msg.what == 12) {
            DebugLogger.logError(R.k(""));
            ToastUtil.showToast(com.dalleria.mobile.security.R.string.update_wifi_error_string, 1);
            sendEmptyMessage(15);
        } else if (msg.what == 14) {
            DebugLogger.logError(AppInventoryReporter.decodeString(""));
        } else if (msg.what == 15) {
            DebugLogger.logError(R.k(""));
            if (SecurityUtils.isLibraryInstalled()) {
                this.activity.handler.sendEmptyMessage(19);
            } else {
                this.activity.handleLibraryMissing();
            }
        } else if (msg.what == 17) {
            this.activity.updateUi(0);
        } else if (msg.what == 18) {
            this.activity.updateUi(100);
        } else if (msg.what == 19) {
            this.activity.progress.setVisibility(View.INVISIBLE);
            if (!StoragePaths.isAchieved) {
                this.activity.tvMessage.setText(com.dalleria.mobile.security.R.string.txt_intro_initializing);
            }
            StoragePaths.isAchieved = false;
            this.activity.startInitialization();
        } else if (msg.what == 20) {
            this.activity.progress.setVisibility(View.INVISIBLE);
            IntroActivity.messageIndex = 0;
            this.activity.messageTimer = new Timer();
            this.activity.messageTimer.schedule(this.activity.messageTask, 0, 500);
        } else if (msg.what == 21) {
            this.activity.tvMessage.setText(SecurityUtils.getStringArray2(com.dalleria.mobile.security.R.array.txt_intro_initialize)[IntroActivity.messageIndex]);
            if (IntroActivity.messageIndex <= 2) {
                i = IntroActivity.messageIndex + 1;
            }
            IntroActivity.messageIndex = i;
        }
    }


    IntroMessageHandler(IntroActivity introActivity) {
        this.activity = introActivity;
    }
}
