package com.dalleria.mobile.security.activities;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.R;
import butterknife.internal.Utils;

class SettingToggleListener2 implements CompoundButton.OnCheckedChangeListener {
   final SettingActivity_ViewBinding binding;
   final SettingActivity activity;

   SettingToggleListener2(SettingActivity_ViewBinding binding, SettingActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      activity.onToggleChanged(Utils.castParam(buttonView, R.k(""), 0, com.google.android.gms.tasks.R.k(""), 0, ToggleButton.class), isChecked);
   }
}
