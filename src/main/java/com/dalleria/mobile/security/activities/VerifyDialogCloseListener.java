package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.views.MessageDialog;

class VerifyDialogCloseListener implements View.OnClickListener {
   final VerifyAppActivity activity;
   final MessageDialog dialog;

   VerifyDialogCloseListener(VerifyAppActivity activity, MessageDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      dialog.dismiss();
      activity.finish();
   }
}
