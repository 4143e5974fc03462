package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PasswordSetClickListener4 extends DebouncingOnClickListener {
   final SecureSetAuthActivity$PasswordSetFragment_ViewBinding binding;
   final SecureSetAuthActivity.PasswordSetFragment fragment;

   PasswordSetClickListener4(SecureSetAuthActivity$PasswordSetFragment_ViewBinding binding, SecureSetAuthActivity.PasswordSetFragment fragment) {
      this.binding = binding;
      this.fragment = fragment;
   }

   @Override
   public void doClick(View view) {
      fragment.mClicked(view);
   }
}
