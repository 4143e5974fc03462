/*
 * Touch handler for the floating lock button window of LockscreenViewService. ACTION_DOWN records
 * the window and finger start positions, ACTION_MOVE drags the window by the finger's offset, and
 * ACTION_UP decides whether the gesture counts as a tap and calls onLockButtonClick. It reads and
 * writes the service's layoutParams, lastTouchTime and touchCount. DOWN must come before MOVE and
 * UP, because both use the start values it stores.
 */
package com.dalleria.mobile.security.lockscreen.service;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dalleria.mobile.security.PreferenceStore;

class DragTouchListener implements View.OnTouchListener {

    /**
     * Window position captured at ACTION_DOWN; MOVE adds the finger delta to these values, not to
     * the current position.
     */
    private int initialX;
    private int initialY;
    private float touchStartX;
    private float touchStartY;

    final LockscreenViewService service;

    DragTouchListener(LockscreenViewService _service) {
        this.service = _service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        WindowManager.LayoutParams layoutParams;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                initialX = this.service.layoutParams.x;
                initialY = this.service.layoutParams.y;

                touchStartX = event.getRawX();
                touchStartY = event.getRawY();

                this.service.startFadeAnimation(this.service.lockButton, true);
                this.service.windowManager.updateViewLayout(this.service.floatingView,this.service.layoutParams);

                // In double-tap mode a DOWN more than 300 ms after the previous one restarts the
                // count at 1; otherwise it increments, e.g. DOWNs at 0 ms and 200 ms give a count
                // of 2.
                if (PreferenceStore.isLockScreenDoubleClick()) {
                    if (System.currentTimeMillis() - this.service.lastTouchTime > 300) {
                        this.service.lastTouchTime = System.currentTimeMillis();
                        this.service.touchCount = 1;
                    } else {
                        this.service.lastTouchTime = System.currentTimeMillis();
                        this.service.touchCount++;
                    }
                }
                this.service.guideView.setVisibility(View.INVISIBLE);

                return true;
            }
            case MotionEvent.ACTION_UP: {

                // Truncated raw-screen deltas since DOWN; only the single-tap branch uses them.
                int xDiff = (int) (event.getRawX() - touchStartX);
                int yDiff = (int) (event.getRawY() - touchStartY);

                if (PreferenceStore.isLockScreenDoubleClick()){

                    // Double-tap fires only when this UP comes within 300 ms of the last DOWN and
                    // at least two DOWNs were counted, so a second tap that lands later than 300
                    // ms does not lock.
                    if (System.currentTimeMillis() - this.service.lastTouchTime < 300) {
                        if (this.service.touchCount >= 2) {
                            this.service.onLockButtonClick(v);
                        }
                    }
                } else {

                    // Single-tap mode treats movement under 10 pixels on both axes as a click; a
                    // 15-pixel sideways drag moves the window without locking.
                    if (Math.abs(xDiff) < 10 && Math.abs(yDiff) < 10) {
                        this.service.onLockButtonClick(v);
                    }
                }

                this.service.startFadeAnimation(this.service.lockButton, false);
                // performClick runs on every UP, whether or not a click was recognised.
                v.performClick();


                return true;
            }
            case MotionEvent.ACTION_MOVE: {

                WindowManager.LayoutParams params = this.service.layoutParams;
                layoutParams = params;
                // params is the service's own object, so the position is changed in place and
                // updateViewLayout then applies it.
                layoutParams.x = this.initialX + (int) (event.getRawX() - this.touchStartX);
                layoutParams.y = this.initialY + (int) (event.getRawY() - this.touchStartY);

                this.service.windowManager.updateViewLayout(this.service.floatingView, this.service.layoutParams);

                return true;
            }
            default: {
                return false;
            }
        }

    }
}
