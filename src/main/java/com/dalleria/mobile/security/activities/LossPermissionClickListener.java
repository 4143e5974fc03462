package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.gifdecoder.R;
import com.dalleria.mobile.security.utils.DurationTimer;
import com.dalleria.mobile.security.views.MessageDialog;

class LossPermissionClickListener implements View.OnClickListener {
  final MessageDialog dialog;
  final LossActivity activity;

  LossPermissionClickListener(LossActivity lossActivity, MessageDialog messageDialog) {
    this.activity = lossActivity;
    this.dialog = messageDialog;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent();
    intent.setAction(DurationTimer.xorDecode(""));
    StringBuilder insert = new StringBuilder().insert(0, R.k(""));
    insert.append(this.activity.getPackageName());
    intent.setData(Uri.parse(insert.toString()));
    this.activity.startActivityForResult(intent, 888);
    this.dialog.dismiss();
  }
}
