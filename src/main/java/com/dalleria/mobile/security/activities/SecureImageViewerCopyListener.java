package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.AppControl;
import com.dalleria.mobile.security.views.MessageDialog;

class SecureImageViewerCopyListener implements View.OnClickListener {
  final SecureImageViewerActivity activity;
  final MessageDialog dialog;

  @Override
  public void onClick(View view) {
    try {
      AppControl.copyToClipboard(this.activity.files.get(this.activity.pager.getCurrentItem()).getPath());
      this.activity.setCopied(true);
    } catch (Exception e) {
      MessageDialog.showResourceMessage(this.activity, R.string.secure_wallet_error_copy);
      e.printStackTrace();
    }
    this.dialog.dismiss();
  }

  SecureImageViewerCopyListener(SecureImageViewerActivity activity, MessageDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }
}
