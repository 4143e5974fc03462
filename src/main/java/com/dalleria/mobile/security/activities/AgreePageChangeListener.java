package com.dalleria.mobile.security.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.views.MessageDialog;

class AgreePageChangeListener implements ViewPager.OnPageChangeListener {
   final AgreeActivity activity;
   final AgreePagerAdapter pagerAdapter;

   AgreePageChangeListener(AgreeActivity activity, AgreePagerAdapter pagerAdapter) {
      this.activity = activity;
      this.pagerAdapter = pagerAdapter;
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

   }

   @Override
   public void onPageSelected(int position) {

      activity.vDescText.setText(SecurityUtils.fromHtmlCompat(SecurityUtils.getStringArray2(R.array.agree_desc_arr)[position]));

      activity.mNextButton.setVisibility((position < pagerAdapter.getCount() - 1) ? View.VISIBLE : View.GONE);
      activity.vBGImages[position].setVisibility(View.VISIBLE);
      activity.vBGImages[activity.index].setVisibility(View.GONE);

      activity.index = position;

      // 동의하지 않은 상태로는 4번째 페이지로 넘어갈 수 없음
      if (position == 3 && !activity.agreed) {
         MessageDialog.showResourceMessage(activity, R.string.msg_agree_please_agree);
         activity.mViewPager.setCurrentItem(2);
      }

      activity.introLayout1.setVisibility((position == 0 || position == 1 || position == 2) ? View.VISIBLE : View.GONE);
      activity.introLayout2.setVisibility((position == 3 || position == 4) ? View.VISIBLE : View.GONE);

   }

   @Override
   public void onPageScrollStateChanged(int state) {

   }
}
