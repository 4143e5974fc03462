package com.dalleria.mobile.security.activities;

import android.widget.CompoundButton;

class LauncherCheckListener2 implements CompoundButton.OnCheckedChangeListener {
   final LauncherActivity_ViewBinding binding;
   final LauncherActivity activity;

   LauncherCheckListener2(LauncherActivity_ViewBinding binding, LauncherActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      activity.onCheckChanged(buttonView, isChecked);
   }
}
