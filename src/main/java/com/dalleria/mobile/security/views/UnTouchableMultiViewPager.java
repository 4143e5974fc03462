package com.dalleria.mobile.security.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager the user cannot swipe: pages change only from code.
 */
public class UnTouchableMultiViewPager extends ViewPager {

    public UnTouchableMultiViewPager(Context context) {
        super(context);
    }

    public UnTouchableMultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
