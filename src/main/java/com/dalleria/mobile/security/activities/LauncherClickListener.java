package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LauncherClickListener extends DebouncingOnClickListener {
   final LauncherActivity_ViewBinding binding;
   final LauncherActivity activity;

   LauncherClickListener(LauncherActivity_ViewBinding binding, LauncherActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void doClick(View view) {
      activity.onClick(view);
   }
}
