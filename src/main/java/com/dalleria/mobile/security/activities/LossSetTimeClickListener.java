package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LossSetTimeClickListener extends DebouncingOnClickListener {
  final LossSetTimeActivity_ViewBinding binding;
  final LossSetTimeActivity target;

  LossSetTimeClickListener(LossSetTimeActivity_ViewBinding binding, LossSetTimeActivity target) {
    super();
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onClick(view);
  }
}
