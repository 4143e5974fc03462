package com.dalleria.mobile.security.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dalleria.mobile.security.R;

// pages of the battery-optimisation step dialog
class LossStepPagerAdapter extends PagerAdapter {
    private final int[] images = { R.drawable.loss_battery_step1, R.drawable.loss_battery_step2 };
    final LossActivity activity;

    LossStepPagerAdapter(LossActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(images[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
