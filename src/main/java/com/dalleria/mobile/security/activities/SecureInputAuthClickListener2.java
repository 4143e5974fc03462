package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SecureInputAuthClickListener2 extends DebouncingOnClickListener {
  final SecureInputAuthActivity_ViewBinding binding;
  final SecureInputAuthActivity target;

  SecureInputAuthClickListener2(SecureInputAuthActivity_ViewBinding binding, SecureInputAuthActivity target) {
    super();
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.mClicked(view);
  }
}
