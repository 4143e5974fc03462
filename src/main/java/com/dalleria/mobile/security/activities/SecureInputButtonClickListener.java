package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SecureInputButtonClickListener extends DebouncingOnClickListener {
   final SecureInputAuthActivity_ViewBinding binding;
   final SecureInputAuthActivity activity;

   SecureInputButtonClickListener(SecureInputAuthActivity_ViewBinding binding, SecureInputAuthActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void doClick(View view) {
      activity.mClicked(view);
   }
}
