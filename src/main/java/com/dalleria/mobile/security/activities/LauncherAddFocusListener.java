package com.dalleria.mobile.security.activities;

import android.view.View;

class LauncherAddFocusListener implements View.OnFocusChangeListener {
   final LauncherAddActivity_ViewBinding binding;
   final LauncherAddActivity activity;

   LauncherAddFocusListener(LauncherAddActivity_ViewBinding binding, LauncherAddActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      activity.onFocusChanged(view, hasFocus);
   }
}
