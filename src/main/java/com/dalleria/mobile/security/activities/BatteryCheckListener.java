package com.dalleria.mobile.security.activities;

import android.widget.CompoundButton;

class BatteryCheckListener implements CompoundButton.OnCheckedChangeListener {
   final LossSetBatteryActivity_ViewBinding binding;
   final LossSetBatteryActivity activity;

   BatteryCheckListener(LossSetBatteryActivity_ViewBinding binding, LossSetBatteryActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      activity.mCheckedChanged(buttonView, isChecked);
   }
}
