/*
 * Touch handler on the lock button that counts gestures in the service's tapCount and shows the
 * guide view with fade-ins. DOWN records the time and clears moved, MOVE sets moved, and UP
 * ignores gestures that had no movement. Once tapCount has reached 2, the next qualifying release
 * resets it and shows the guide.
 */
package com.dalleria.mobile.security.lockscreen.service;

import android.view.MotionEvent;
import android.view.View;

class LockButtonTouchListener implements View.OnTouchListener {

    final LockscreenViewService service;

    LockButtonTouchListener(LockscreenViewService _service) {
        this.service = _service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                this.service.touchDownTime = System.currentTimeMillis();
                this.service.moved = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                this.service.moved = true;
                break;
            }
            case MotionEvent.ACTION_UP: {

                // Only a release after at least one MOVE counts; a still tap changes nothing and
                // still consumes the event.
                if (!this.service.moved) {
                    break;
                }

                // Starting from 0, two qualifying releases raise the count to 2 and the third
                // resets it to 0; the guide appears only if it is not already visible and
                // guideReady is set, otherwise that third release is spent without showing it.
                if (this.service.tapCount >= 2) {

                    this.service.tapCount = 0;
                    if (this.service.guideView.getVisibility() != View.VISIBLE) {
                        if (this.service.guideReady) {
                            this.service.prepareGuide();
                            this.service.guideView.setVisibility(View.VISIBLE);
                            this.service.startAlphaAnimation(this.service.guideView, 0f, 1f);
                            this.service.startAlphaAnimation(this.service.lockButton, 0.2f, 1f);
                        }
                    }
                    break;
                }

                this.service.startAlphaAnimation(this.service.lockButton, 0.2f, 1.0f);
                this.service.tapCount++;

                break;
            }
            default: {
                // Other actions, such as cancel, return false so the event is not consumed.
                return false;
            }
        }
        return true;
    }

}
