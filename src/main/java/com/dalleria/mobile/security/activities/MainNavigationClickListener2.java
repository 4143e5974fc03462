package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainNavigationClickListener2 extends DebouncingOnClickListener {
   final MainActivity_ViewBinding binding;
   final MainActivity activity;

   MainNavigationClickListener2(MainActivity_ViewBinding binding, MainActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void doClick(View view) {
      activity.onNavigationItemClick(view);
   }
}
