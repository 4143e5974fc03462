package com.dalleria.mobile.security.activities;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.internal.Utils;

import com.crashlytics.android.core.R;

class SettingToggleListener3 implements CompoundButton.OnCheckedChangeListener {
   final SettingActivity_ViewBinding binding;
   final SettingActivity activity;

   SettingToggleListener3(SettingActivity_ViewBinding binding, SettingActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      activity.onToggleChanged(Utils.castParam(buttonView, R.k(""), 0, androidx.navigation.fragment.R.k(""), 0, ToggleButton.class), isChecked);
   }
}
