package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.views.MessageDialog;

class BatteryDialogClickListener implements View.OnClickListener {
   final LossSetBatteryActivity activity;
   final MessageDialog dialog;

   BatteryDialogClickListener(LossSetBatteryActivity activity, MessageDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      if (dialog != null && dialog.isShowing()) {
         activity.applySetting(true);
         dialog.dismiss();
      }
   }
}
