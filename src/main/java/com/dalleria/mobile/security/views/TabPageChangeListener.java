/*
 * Relays ViewPager events to a SlidingTabLayout: it moves the tab strip indicator, scrolls the tab
 * row, marks the selected tab and then forwards each event to the layout's optional
 * pageChangeListener. The scroll state recorded in onPageScrollStateChanged decides whether
 * onPageSelected must reposition the strip itself.
 */
package com.dalleria.mobile.security.views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

  final SlidingTabLayout tabLayout;
  
  private int scrollState;

  public void onPageScrollStateChanged(int state) {
    this.scrollState = state;
    if (this.tabLayout.pageChangeListener != null)
      this.tabLayout.pageChangeListener.onPageScrollStateChanged(state); 
  }

  public void onPageSelected(int position) {
    // State 0 is SCROLL_STATE_IDLE. A selection made without dragging produces no onPageScrolled
    // calls, so the strip and the tab row are moved here with zero offset.
    if (this.scrollState == 0) {
      this.tabLayout.tabStrip.onViewPagerPageChanged(position, 0.0F);
      this.tabLayout.scrollToTab(position, 0);
    } 
    // Exactly one tab, the one at position, ends up selected.
    for (int i = 0; i < this.tabLayout.tabStrip.getChildCount(); i++)
      this.tabLayout.tabStrip.getChildAt(i).setSelected((position == i)); 
    if (this.tabLayout.pageChangeListener != null)
      this.tabLayout.pageChangeListener.onPageSelected(position); 
  }

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    int tabCount = this.tabLayout.tabStrip.getChildCount();
    // Ignores positions with no matching tab, so getChildAt below always refers to an existing
    // child.
    if (tabCount == 0 || position < 0 || position >= tabCount)
      return; 
    this.tabLayout.tabStrip.onViewPagerPageChanged(position, positionOffset);
    View view = this.tabLayout.tabStrip.getChildAt(position);
    int extraOffset;
    if (view != null) {
      // The tab row scrolls by the same fraction of the current tab's width that the pager has
      // moved; for a 200 px tab at offset 0.25, extraOffset is 50.
      extraOffset = (int)(view.getWidth() * positionOffset);
    } else {
      extraOffset = 0;
    } 
    this.tabLayout.scrollToTab(position, extraOffset);
    if (this.tabLayout.pageChangeListener != null)
      this.tabLayout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels); 
  }

  TabPageChangeListener(SlidingTabLayout tabLayout) { this.tabLayout = tabLayout; }

}
