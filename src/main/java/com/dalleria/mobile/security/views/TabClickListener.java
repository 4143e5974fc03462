/*
 * Moves the tab layout's ViewPager, with smooth scrolling, to the page whose index matches the
 * clicked view's position among the tab strip's children. Clicks from views outside the strip do
 * nothing.
 */
package com.dalleria.mobile.security.views;

import android.view.View;

class TabClickListener implements View.OnClickListener
{
    final SlidingTabLayout tabLayout;

    TabClickListener(SlidingTabLayout layout) {
        this.tabLayout = layout;
    }

    @Override
    public void onClick(View v)
    {
        for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++)
        {
            if (v == tabLayout.tabStrip.getChildAt(i))
            {
                tabLayout.viewPager.setCurrentItem(i, true);
                return;
            }
        }
    }
}
