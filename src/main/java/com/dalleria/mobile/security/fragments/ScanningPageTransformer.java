/*
 * Page transformer for the scanning pager that shrinks and fades pages as they move off centre and
 * hides pages more than one page width away.
 */
package com.dalleria.mobile.security.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class ScanningPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_ALPHA = 0.4f;
    private static final float MIN_SCALE = 0.7f;
    final ScanningFragment fragment;

    ScanningPageTransformer(ScanningFragment fragment) {
        this.fragment = fragment;
    }

    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        if (position < -1.0f) {
            page.setAlpha(0.0f);
        } else if (position <= 1.0f) {
            // At position 0.2 the scale is max(0.7, 0.8) = 0.8 and alpha is 0.4 + (0.1 / 0.3) *
            // 0.6 = 0.6; from 0.3 outward, scale stays at 0.7 and alpha at 0.4.
            float scaleFactor = Math.max(MIN_SCALE, 1.0f - Math.abs(position));
            float vertMargin = (((float) pageHeight) * (1.0f - scaleFactor)) / 2.0f;
            float horzMargin = (((float) pageWidth) * (1.0f - scaleFactor)) / 16.0f;
            if (position < 0.0f) {
                page.setTranslationX(horzMargin - (vertMargin / 2.0f));
            } else {
                page.setTranslationX(-horzMargin + (vertMargin / 2.0f));
            }
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setAlpha(0.4f + (((scaleFactor - MIN_SCALE) / 0.3f) * 0.6f));
        } else {
            page.setAlpha(0.0f);
        }
    }
}
