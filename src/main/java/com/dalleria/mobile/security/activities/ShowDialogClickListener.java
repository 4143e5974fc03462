package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.utils.SecurityUtils;

class ShowDialogClickListener implements View.OnClickListener {
   final ShowDialogActivity activity;

   ShowDialogClickListener(ShowDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      SecurityUtils.openSecuritySettings(activity);
      activity.usageStatDialog.dismiss();
      activity.finish();
   }
}
