package com.dalleria.mobile.security.activities;

import android.widget.CompoundButton;

class LauncherViewBindingCheckListener implements CompoundButton.OnCheckedChangeListener {
  final LauncherActivity_ViewBinding binding;
  final LauncherActivity activity;

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    this.activity.onCheckChanged(compoundButton, isChecked);
  }

  LauncherViewBindingCheckListener(LauncherActivity_ViewBinding launcherActivity_ViewBinding, LauncherActivity launcherActivity) {
    this.binding = launcherActivity_ViewBinding;
    this.activity = launcherActivity;
  }
}
