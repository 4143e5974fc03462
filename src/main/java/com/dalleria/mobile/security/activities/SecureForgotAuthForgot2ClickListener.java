package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SecureForgotAuthForgot2ClickListener extends DebouncingOnClickListener {
  final SecureForgotAuthActivity$Forgot2Fragment_ViewBinding binding;
  final SecureForgotAuthActivity.Forgot2Fragment fragment;

  @Override
  public void doClick(View view) {
    this.fragment.mClicked(view);
  }

  SecureForgotAuthForgot2ClickListener(SecureForgotAuthActivity$Forgot2Fragment_ViewBinding viewBinding, SecureForgotAuthActivity.Forgot2Fragment forgot2Fragment) {
    this.binding = viewBinding;
    this.fragment = forgot2Fragment;
  }
}
