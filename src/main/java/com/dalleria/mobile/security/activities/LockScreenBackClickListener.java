package com.dalleria.mobile.security.activities;

import android.view.View;

class LockScreenBackClickListener implements View.OnClickListener {
  final LockScreenSettingActivity activity;

  @Override
  public void onClick(View view) {
    this.activity.onBackPressed();
  }

  LockScreenBackClickListener(LockScreenSettingActivity lockScreenSettingActivity) {
    this.activity = lockScreenSettingActivity;
  }
}
