package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SecureSetAuthPasswordClickListener extends DebouncingOnClickListener {
  final SecureSetAuthActivity$PasswordSetFragment_ViewBinding binding;
  final SecureSetAuthActivity.PasswordSetFragment target;

  @Override
  public void doClick(View view) {
    this.target.mClicked(view);
  }

  SecureSetAuthPasswordClickListener(SecureSetAuthActivity$PasswordSetFragment_ViewBinding binding, SecureSetAuthActivity.PasswordSetFragment target) {
    super();
    this.binding = binding;
    this.target = target;
  }
}
