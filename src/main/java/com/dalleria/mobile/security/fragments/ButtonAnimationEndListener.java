/*
 * When its animation ends, clears whatever animation is still set on the start button of the
 * fragment that the owning StartButtonClickListener holds; the start and repeat callbacks do
 * nothing.
 */
package com.dalleria.mobile.security.fragments;

import android.view.animation.Animation;

class ButtonAnimationEndListener implements Animation.AnimationListener {
    final StartButtonClickListener listener;

    ButtonAnimationEndListener(StartButtonClickListener listener) {
        this.listener = listener;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.listener.fragment.btnStart.clearAnimation();
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
