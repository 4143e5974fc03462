package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SecureInputAuthClickListener extends DebouncingOnClickListener {
  final SecureInputAuthActivity_ViewBinding binding;
  final SecureInputAuthActivity activity;

  @Override
  public void doClick(View view) {
    this.activity.mClicked(view);
  }

  SecureInputAuthClickListener(SecureInputAuthActivity_ViewBinding secureInputAuthActivity_ViewBinding, SecureInputAuthActivity secureInputAuthActivity) {
    this.binding = secureInputAuthActivity_ViewBinding;
    this.activity = secureInputAuthActivity;
  }
}
