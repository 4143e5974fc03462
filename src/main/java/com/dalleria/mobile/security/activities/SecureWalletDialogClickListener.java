package com.dalleria.mobile.security.activities;

import android.content.ClipData;
import android.view.View;

import com.dalleria.mobile.security.enums.CipherType;
import com.dalleria.mobile.security.utils.EncryptGalleryTask;
import com.dalleria.mobile.security.views.MessageDialog;

class SecureWalletDialogClickListener implements View.OnClickListener {
  final MessageDialog dialog;
  final ClipData clipData;
  final String name;
  final SecureWalletActivity activity;

  SecureWalletDialogClickListener(SecureWalletActivity secureWalletActivity, MessageDialog messageDialog, ClipData clipData, String str) {
    this.activity = secureWalletActivity;
    this.dialog = messageDialog;
    this.clipData = clipData;
    this.name = str;
  }

  @Override
  public void onClick(View view) {
    this.dialog.dismiss();
    SecureWalletActivity secureWalletActivity = this.activity;
    new EncryptGalleryTask(this.activity, CipherType.SECURE_WALLET, secureWalletActivity.walletFiles, this.clipData, this.name, false).execute(new Integer[0]);
  }
}
