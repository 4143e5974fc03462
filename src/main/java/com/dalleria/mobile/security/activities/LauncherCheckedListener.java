package com.dalleria.mobile.security.activities;

import android.widget.CompoundButton;

class LauncherCheckedListener implements CompoundButton.OnCheckedChangeListener {
   final LauncherActivity_ViewBinding binding;
   final LauncherActivity activity;

   LauncherCheckedListener(LauncherActivity_ViewBinding binding, LauncherActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      activity.onCheckChanged(buttonView, isChecked);
   }
}
