package com.dalleria.mobile.security.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dalleria.mobile.security.R;

/**
 * The three pictures of the secure guide.
 */
class GuidePagerAdapter extends PagerAdapter {
    private static final int[] PAGE_IMAGES = {
            R.drawable.secure_guide_page1, R.drawable.secure_guide_page2, R.drawable.secure_guide_page3
    };

    @Override
    public int getCount() {
        return PAGE_IMAGES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setImageResource(PAGE_IMAGES[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
