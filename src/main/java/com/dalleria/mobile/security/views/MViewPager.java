package com.dalleria.mobile.security.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager whose page change scrolls over a set duration (see MViewPagerScroller).
 */
public class MViewPager extends ViewPager {

    public MViewPager(Context context) {
        super(context);
    }

    public MViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDurationScroll(int duration) {
        try {
            Field scroller = ViewPager.class.getDeclaredField(androidx.multidex.R.k(""));
            scroller.setAccessible(true);
            scroller.set(this, new MViewPagerScroller(this, getContext(), duration));
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }
}
