package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class Forgot2FragmentClickListener extends DebouncingOnClickListener {
  final SecureForgotAuthActivity$Forgot2Fragment_ViewBinding binding;
  final SecureForgotAuthActivity.Forgot2Fragment target;

  Forgot2FragmentClickListener(SecureForgotAuthActivity$Forgot2Fragment_ViewBinding binding, SecureForgotAuthActivity.Forgot2Fragment target) {
    super();
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.mClicked(view);
  }
}
