/*
 * Start-button click handler for MainFragment. An accepted click starts a scale animation on the
 * button, whose end posts SCAN_START through ScanStartAnimationListener, and a shrink-fade on the
 * centre container, whose end clears the button's animation through ButtonAnimationEndListener.
 */
package com.dalleria.mobile.security.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.click.ClickThrottleListener;
import com.dalleria.mobile.security.utils.AnimationPresets;

class StartButtonClickListener extends ClickThrottleListener {
    final MainFragment fragment;

    StartButtonClickListener(MainFragment fragment, long millis) {
        super(millis);
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        // On top of the base class throttle, clicks within 3000 ms of the fragment's lastClickTime
        // are ignored; the new time is stored before the animations start.
        if (System.currentTimeMillis() - this.fragment.lastClickTime >= 3000) {
            this.fragment.lastClickTime = System.currentTimeMillis();
            Animation scaleAnimation = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.scale_bigger_main_center_circle);
            scaleAnimation.setAnimationListener(new ScanStartAnimationListener(this));
            this.fragment.btnStart.startAnimation(scaleAnimation);
            Animation fadeOut = AnimationPresets.createShrinkFadeAnimation();
            fadeOut.setAnimationListener(new ButtonAnimationEndListener(this));
            this.fragment.centerContainer.startAnimation(fadeOut);
        }
    }
}
