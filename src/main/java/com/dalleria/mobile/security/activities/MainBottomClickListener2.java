package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainBottomClickListener2 extends DebouncingOnClickListener {
   final MainActivity_ViewBinding binding;
   final MainActivity activity;

   MainBottomClickListener2(MainActivity_ViewBinding binding, MainActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void doClick(View view) {
      activity.onBottomButtonClicked(view);
   }
}
