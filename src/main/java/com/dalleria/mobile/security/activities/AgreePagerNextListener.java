package com.dalleria.mobile.security.activities;

import android.view.View;

/**
 * Moves the agreement pager one page forward.
 */
class AgreePagerNextListener implements View.OnClickListener {
    final AgreeActivity activity;
    final AgreePagerAdapter adapter;

    AgreePagerNextListener(AgreeActivity activity, AgreePagerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Stops at the last page. With 5 pages, the current index must be below 4 to advance.
        if (this.activity.mViewPager.getCurrentItem() < this.adapter.getCount() - 1) {
            // Passing true animates the page change.
            this.activity.mViewPager.setCurrentItem(this.activity.mViewPager.getCurrentItem() + 1, true);
        }
    }
}
