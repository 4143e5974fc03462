package com.dalleria.mobile.security.activities;

import android.view.View;

class LossSetTimeActionListener implements View.OnClickListener {
  final LossSetTimeActivity activity;

  @Override
  public void onClick(View view) {
    this.activity.handleAction();
  }

  LossSetTimeActionListener(LossSetTimeActivity activity) {
    this.activity = activity;
  }
}
