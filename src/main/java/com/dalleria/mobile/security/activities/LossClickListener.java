/*
 * Debounced click listener that hands the clicked view to LossActivity.onClick.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LossClickListener extends DebouncingOnClickListener {
    final LossActivity_ViewBinding viewBinding;
    final LossActivity activity;

    LossClickListener(LossActivity_ViewBinding lossactivity_viewbinding, LossActivity lossactivity) {
        viewBinding = lossactivity_viewbinding;
        activity = lossactivity;
    }

    /**
     * Extra clicks arriving in the same frame are ignored.
     */
    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
