package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.view.View;

class GuideNextClickListener implements View.OnClickListener {
   final SecureGuideActivity activity;
   final GuidePagerAdapter pagerAdapter;

   GuideNextClickListener(SecureGuideActivity activity, GuidePagerAdapter pagerAdapter) {
      this.activity = activity;
      this.pagerAdapter = pagerAdapter;
   }

   @Override
   public void onClick(View view) {
      if (activity.mViewPager.getCurrentItem() == 2) {
         if (activity.nextAction != null && activity.nextAction.equalsIgnoreCase(SecureSetAuthActivity.class.getSimpleName())) {
            Intent intent = new Intent(activity, SecureSetAuthActivity.class);
            intent.putExtra("EXTRA_NEXT_ACTION", SecureSetAuthActivity.class.getSimpleName());
            activity.startActivity(intent);
         }
         activity.finish();
      } else if (activity.mViewPager.getCurrentItem() < pagerAdapter.getCount() - 1) {
         activity.mViewPager.setCurrentItem(activity.mViewPager.getCurrentItem() + 1, true);
      }
   }
}
