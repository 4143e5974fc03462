/*
 * Reacts to page changes in a two-page banner pager by swapping the on/off toggle icons and the
 * step title and message on the owning MessageDialog. Only the page-selection callback does any
 * work.
 */
package com.dalleria.mobile.security.views;

import androidx.viewpager.widget.ViewPager;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.SecurityUtils;

class BannerPageListener implements ViewPager.OnPageChangeListener {

    final MessageDialog owner;

    BannerPageListener(MessageDialog messageDialog) {
        this.owner = messageDialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }


    /**
     * Position 0 lights the first toggle and shows the step 1 strings. Position 1 lights the
     * second toggle and shows the step 2 strings. Any other position leaves the dialog unchanged.
     * Each case assigns the owner's field before calling the matching showTitle or refreshMessage
     * method.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                this.owner.toggleIcon1.setImageResource(R.drawable.main_banner_toggle_on);
                this.owner.toggleIcon2.setImageResource(R.drawable.main_banner_toggle_off);
                this.owner.title = SecurityUtils.getResourceString(R.string.step1);
                this.owner.showTitle();
                this.owner.message = SecurityUtils.getResourceString(R.string.loss_battery_opti_step1);
                this.owner.refreshMessage();
                return;
            case 1:
                this.owner.toggleIcon1.setImageResource(R.drawable.main_banner_toggle_off);
                this.owner.toggleIcon2.setImageResource(R.drawable.main_banner_toggle_on);
                this.owner.title = SecurityUtils.getResourceString(R.string.step2);
                this.owner.showTitle();
                this.owner.message = SecurityUtils.getResourceString(R.string.loss_battery_opti_step2);
                this.owner.refreshMessage();
                return;
            default:
                return;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    { }
}
