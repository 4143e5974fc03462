package com.dalleria.mobile.security.activities;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.viewpager2.R;

import butterknife.internal.Utils;

import com.dalleria.mobile.security.utils.TimeStats;

class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
   final SettingActivity_ViewBinding binding;
   final SettingActivity activity;

   SettingToggleListener(SettingActivity_ViewBinding binding, SettingActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      activity.onToggleChanged(Utils.castParam(buttonView, TimeStats.xorDecode(""), 0, R.k(""), 0, ToggleButton.class), isChecked);
   }
}
