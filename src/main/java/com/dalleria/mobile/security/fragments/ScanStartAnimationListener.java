/*
 * Animation callback owned by a StartButtonClickListener: when the start button's animation ends,
 * it logs a message and posts SCAN_START on the default EventBus, carrying the fragment's scanType
 * as its code. The start and repeat callbacks do nothing.
 */
package com.dalleria.mobile.security.fragments;

import android.view.animation.Animation;

import androidx.navigation.ui.R;

import com.dalleria.mobile.security.DebugLogger;
import com.dalleria.mobile.security.event.ScanEvent;
import com.dalleria.mobile.security.event.ScanEventHolder;

import org.greenrobot.eventbus.EventBus;

class ScanStartAnimationListener implements Animation.AnimationListener {
    final StartButtonClickListener listener;

    ScanStartAnimationListener(StartButtonClickListener listener) {
        this.listener = listener;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        DebugLogger.logError(R.k(""));
        EventBus.getDefault().post(new ScanEventHolder(ScanEvent.SCAN_START, this.listener.fragment.scanType));
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
