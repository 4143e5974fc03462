package com.dalleria.mobile.security.activities;

import android.os.Handler;
import android.os.Message;

import androidx.multidex.R;

import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.utils.AppInventoryReporter;

class VerifyAppHandler extends Handler {
   final VerifyAppActivity activity;

   VerifyAppHandler(VerifyAppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {

      boolean usable;

      if (message.what == 1) {
         int npErrorCode = message.arg1;
         DebugLogger.logError(R.k("") + npErrorCode);
         if (npErrorCode == 200) {
            int errorCode = message.arg2;
            DebugLogger.logError(AppInventoryReporter.decodeString("") + errorCode);
            DebugLogger.logError(R.k("") + ((Boolean) message.obj).booleanValue());
            usable = false;
            if (activity.allowUse || (Boolean) message.obj) {
               usable = true;
            }
            activity.onVerifyResult(errorCode, usable);
         } else {
            sendEmptyMessage(888);
         }
      } else if (message.what == 888) {
         activity.onVerifyFailed();
         activity.finish();
      } else if (message.what == 999) {
         activity.finish();
      }
   }
}
