package com.dalleria.mobile.security.activities;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 설명 : 메시지 수신시 MainActivity로 전달 <br>
 */
class MainHandler extends Handler {

   private final WeakReference<MainActivity> activityRef;

   MainHandler(MainActivity activity) {
      this.activityRef = new WeakReference<>(activity);
   }

   @Override
   public void handleMessage(Message message) {

      MainActivity activity = this.activityRef.get();

      if (activity != null) {
         activity.handleMessage(message);
      }
   }
}
