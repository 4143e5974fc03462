package com.dalleria.mobile.security.activities;

import android.view.View;

class LossBackClickListener2 implements View.OnClickListener {
   final LossActivity activity;

   LossBackClickListener2(LossActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.onBackPressed();
   }
}
