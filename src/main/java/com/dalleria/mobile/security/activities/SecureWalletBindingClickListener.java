package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SecureWalletBindingClickListener extends DebouncingOnClickListener {
  final SecureWalletActivity activity;
  final SecureWalletActivity_ViewBinding binding;

  @Override
  public void doClick(View view) {
    this.activity.mClicked(view);
  }

  SecureWalletBindingClickListener(SecureWalletActivity_ViewBinding secureWalletActivity_ViewBinding, SecureWalletActivity secureWalletActivity) {
    this.binding = secureWalletActivity_ViewBinding;
    this.activity = secureWalletActivity;
  }
}
