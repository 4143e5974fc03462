/*
 * Animation callback keyed on the animated view's id. For the lock button it resets opacity to 1
 * at start; for the guide view it clears the service's guideReady flag at start, then hides the
 * guide and sets guideReady back to true at the end. LockButtonTouchListener shows the guide only
 * while guideReady is true, so a new guide cannot start during a running guide animation. Any
 * other id does nothing.
 */
package com.dalleria.mobile.security.lockscreen.service;

import android.view.View;
import android.view.animation.Animation;

import com.dalleria.mobile.security.R;

class GuideAnimationListener implements Animation.AnimationListener {

    final LockscreenViewService service;
    final View view;

    GuideAnimationListener(LockscreenViewService _service,View view) {
        this.service = _service;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        int id = this.view.getId();
        switch (id) {
            case R.id.btnLock: {
                this.service.lockButton.setAlpha(1.0f);
                break;
            }
            case R.id.btnLockScreenGuide: {
                break;
            }
            default: {
            }
        }

        switch (id) {
            case R.id.btnLock: {
                break;
            }
            case R.id.btnLockScreenGuide: {
                // Cleared for the length of the guide animation; onAnimationEnd sets it again.
                this.service.guideReady = false;
                break;
            }
            default: {
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        int id = this.view.getId();
        switch (id) {
            case R.id.btnLock: {

                break;
            }
            case R.id.btnLockScreenGuide: {
                // Hiding happens before guideReady is restored, so LockButtonTouchListener's
                // visibility check already sees INVISIBLE once the flag allows a new guide.
                this.service.guideView.setVisibility(View.INVISIBLE);
                break;
            }
            default: {
            }
        }

        switch (id) {
            case R.id.btnLock: {
                break;
            }
            case R.id.btnLockScreenGuide: {
                this.service.guideReady = true;
                break;
            }
            default: {
            }
        }

    }
}
