/*
 * Long-press listener for launcher buttons that starts dragging the pressed button and stops the
 * pager from handling the same gesture.
 */
package com.dalleria.mobile.security.activities;

import android.view.MotionEvent;
import android.view.View;

import com.dalleria.mobile.security.views.LauncherAppButton;

class LauncherLongClickListener implements android.view.View.OnLongClickListener {
    final LauncherViewHolder outer;
    final int position;

    LauncherLongClickListener(LauncherViewHolder launcherviewholder, int position) {
        outer = launcherviewholder;
        this.position = position;
    }

    /**
     * The view must be a LauncherAppButton or the cast throws, and position is fixed when the
     * listener is made. Returning true consumes the long press, so no click follows.
     */
    @Override
    public boolean onLongClick(View view) {
        outer.activity.beginDrag((LauncherAppButton) view, position);
        // cancel the pager's current touch gesture
        MotionEvent motionevent = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0F, 0F, 0);
        outer.activity.pager.dispatchTouchEvent(motionevent);
        return true;
    }
}
