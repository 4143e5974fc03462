package com.dalleria.mobile.security.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Supplies the agreement pages to the pager.
 */
class AgreePagerAdapter extends FragmentPagerAdapter {
    final AgreeActivity activity;

    AgreePagerAdapter(AgreeActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment for each position; the index decides which page it becomes.
        return AgreeActivity.AgreeFragment.newInstance(position); //Fragment 생성
    }

    @Override
    public int getCount() {
        // Fixed at 5 pages. AgreePagerNextListener stops at index 4 because of this count.
        return 5;
    }

}
