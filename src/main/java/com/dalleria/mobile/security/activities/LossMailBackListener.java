package com.dalleria.mobile.security.activities;

import android.view.View;

class LossMailBackListener implements View.OnClickListener {
   final LossSetMailActivity activity;

   LossMailBackListener(LossSetMailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.onBackPressed();
   }
}
