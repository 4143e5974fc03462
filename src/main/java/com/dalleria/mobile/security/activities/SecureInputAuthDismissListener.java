package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.views.MessageDialog;

class SecureInputAuthDismissListener implements View.OnClickListener {
  final SecureInputAuthActivity activity;
  final MessageDialog dialog;

  @Override
  public void onClick(View view) {
    this.dialog.dismiss();
    this.activity.onBackPressed();
  }

  SecureInputAuthDismissListener(SecureInputAuthActivity activity, MessageDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }
}
