/*
 * Debounced click listener that passes the clicked view to LossActivity.onClick.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LossViewClickListener extends DebouncingOnClickListener {
    final LossActivity_ViewBinding viewBinding;
    final LossActivity activity;

    LossViewClickListener(LossActivity_ViewBinding lossactivity_viewbinding, LossActivity lossactivity) {
        viewBinding = lossactivity_viewbinding;
        activity = lossactivity;
    }

    /**
     * Repeat clicks within one frame do not reach onClick.
     */
    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
