/*
 * Highlights one of three condition images from the progress view's value: the active image
 * switches to its second resource and blinks, and the others show their first resource.
 */
package com.dalleria.mobile.security.fragments;

import com.dalleria.mobile.security.utils.AnimationPresets;

class ConditionImageUpdater implements Runnable {
    final MainFragment fragment;
    public void run() {
        // The cast applies before the division, so a value of 181 gives (181 - 1) / 90 = 2; an
        // index outside 0 to 2 highlights no image.
        int activeIndex = (int) (this.fragment.progressView.getCurrentValue() - Float.valueOf(1.0f).floatValue()) / 90;
        for (int i = 0; i < 3; i++) {
            if (i == activeIndex) {
                this.fragment.imgCondition.get(activeIndex).setImageResource(this.fragment.conditionImageResIds[activeIndex][1]);
                this.fragment.imgCondition.get(activeIndex).startAnimation(AnimationPresets.createBlinkAnimation());
            } else {
                this.fragment.imgCondition.get(i).setImageResource(this.fragment.conditionImageResIds[i][0]);
            }
        }
    }

    ConditionImageUpdater(MainFragment fragment) {
        this.fragment = fragment;
    }
}
