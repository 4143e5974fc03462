package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LauncherNavClickListener2 extends DebouncingOnClickListener {
   final LauncherActivity_ViewBinding binding;
   final LauncherActivity activity;

   LauncherNavClickListener2(LauncherActivity_ViewBinding binding, LauncherActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void doClick(View view) {
      activity.onClickNavigationButtons(view);
   }
}
