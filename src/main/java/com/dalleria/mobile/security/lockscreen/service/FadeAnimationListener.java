/*
 * Animation callback that, when its visible flag is set, restores the service's lock button to
 * full opacity as the animation starts; the repeat and end callbacks change nothing.
 */
package com.dalleria.mobile.security.lockscreen.service;

import android.view.View;
import android.view.animation.Animation;

class FadeAnimationListener implements Animation.AnimationListener {

    final LockscreenViewService service;
    /**
     * Set by the caller; when false, onAnimationStart leaves the button's alpha as it is.
     */
    final boolean visible;
    final View view;

    FadeAnimationListener(LockscreenViewService _service, boolean __visible, View _v) {
        this.service = _service;
        this.visible = __visible;
        this.view = _v;
    }

    @Override
    public void onAnimationStart(Animation animation) {

        if (this.visible) {
            this.service.lockButton.setAlpha(1.0f);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.getId();
    }
}
