/*
 * Forwards checked-state changes, with the button and its new state, to
 * LossSetTimeActivity.mCheckedChanged.
 */
package com.dalleria.mobile.security.activities;

import android.widget.CompoundButton;

class LossSetTimeCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final LossSetTimeActivity_ViewBinding viewBinding;
    final LossSetTimeActivity activity;

    LossSetTimeCheckedListener(LossSetTimeActivity_ViewBinding losssettimeactivity_viewbinding, LossSetTimeActivity losssettimeactivity) {
        viewBinding = losssettimeactivity_viewbinding;
        activity = losssettimeactivity;
    }

    /**
     * Not debounced: this fires for every change, including ones made by setChecked in code.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        activity.mCheckedChanged(compoundbutton, flag);
    }
}
