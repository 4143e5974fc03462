package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SecureSettingClickListener3 extends DebouncingOnClickListener {
  final SecureSettingActivity_ViewBinding binding;
  final SecureSettingActivity target;

  @Override
  public void doClick(View view) {
    this.target.mClicked(view);
  }

  SecureSettingClickListener3(SecureSettingActivity_ViewBinding binding, SecureSettingActivity target) {
    super();
    this.binding = binding;
    this.target = target;
  }
}
