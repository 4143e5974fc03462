package com.dalleria.mobile.security.activities;

import android.widget.CompoundButton;

class SecureSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
   final SecureSettingActivity_ViewBinding binding;
   final SecureSettingActivity activity;

   SecureSettingCheckListener(SecureSettingActivity_ViewBinding binding, SecureSettingActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      activity.mCheckedChanged(buttonView, isChecked);
   }
}
