/*
 * Supplies a Scroller for UnTouchableMultiViewPager that eases out through a
 * DecelerateInterpolator and gives every startScroll the duration fixed at construction, in
 * milliseconds.
 */
package com.dalleria.mobile.security.views;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

public class UnTouchablePagerScroller extends Scroller {
    final UnTouchableMultiViewPager pager;
    /**
     * The default of 1 is always overwritten by the constructor argument.
     */
    private int scrollDuration = 1;

    // The requested duration is ignored in favour of the fixed scroll duration
    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public UnTouchablePagerScroller(final UnTouchableMultiViewPager pager, Context context, final int scrollDuration) {
        super(context, new DecelerateInterpolator());
        this.pager = pager;
        this.scrollDuration = scrollDuration;
    }
}
