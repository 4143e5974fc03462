package com.dalleria.mobile.security.activities;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.SecurityUtils;

class SecureGuidePageListener implements ViewPager.OnPageChangeListener {
  final SecureGuideActivity activity;

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  SecureGuidePageListener(SecureGuideActivity secureGuideActivity) {
    this.activity = secureGuideActivity;
  }

  @Override
  public void onPageSelected(int position) {
    this.activity.tvTitle.setText(SecurityUtils.fromHtmlCompat(SecurityUtils.getStringArray2(R.array.secure_guide_title_arr)[position]));
    this.activity.tvMsg.setText(SecurityUtils.fromHtmlCompat(SecurityUtils.getStringArray2(R.array.secure_guide_msg_arr)[position]));
    if (this.activity.callerName == null || !this.activity.callerName.equalsIgnoreCase(SecureSetAuthActivity.class.getSimpleName())) {
      this.activity.btnNext.setText(com.github.chrisbanes.photoview.R.k(position == 2 ? "" : ""));
    } else {
      this.activity.btnNext.setText(com.github.chrisbanes.photoview.R.k(position == 2 ? "" : ""));
    }
    for (int i2 = 0; i2 < this.activity.indicators.size(); i2++) {
      ((ImageView) this.activity.indicators.get(i2)).setImageResource(position == i2 ? R.drawable.secure_guide_state_on : R.drawable.secure_guide_state_off);
    }
  }
}
