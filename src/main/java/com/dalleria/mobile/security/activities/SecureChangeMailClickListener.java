package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SecureChangeMailClickListener extends DebouncingOnClickListener {
  final SecureChangeMailActivity_ViewBinding binding;
  final SecureChangeMailActivity activity;

  @Override
  public void doClick(View view) {
    this.activity.onClicked(view);
  }

  SecureChangeMailClickListener(SecureChangeMailActivity_ViewBinding secureChangeMailActivity_ViewBinding, SecureChangeMailActivity secureChangeMailActivity) {
    this.binding = secureChangeMailActivity_ViewBinding;
    this.activity = secureChangeMailActivity;
  }
}
