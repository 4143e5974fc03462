package com.dalleria.mobile.security.activities;

import androidx.viewpager.widget.ViewPager;

import com.dalleria.mobile.security.event.ScanEvent;
import com.dalleria.mobile.security.event.ScanEventHolder;

import org.greenrobot.eventbus.EventBus;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
  final MainActivity activity;

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    ScanEventHolder event = new ScanEventHolder(ScanEvent.REDRAW, position);
    EventBus.getDefault().post(event);
    this.activity.switchTab(position);
  }

  MainPageChangeListener(MainActivity activity) {
    this.activity = activity;
  }
}
