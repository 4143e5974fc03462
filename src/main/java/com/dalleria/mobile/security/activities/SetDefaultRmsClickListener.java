/*
 * Debounced click listener that calls SetDefaultDialogActivity.setDefaultToRMS.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetDefaultRmsClickListener extends DebouncingOnClickListener {
    final SetDefaultDialogActivity_ViewBinding viewBinding;
    final SetDefaultDialogActivity activity;

    SetDefaultRmsClickListener(SetDefaultDialogActivity_ViewBinding setdefaultdialogactivity_viewbinding, SetDefaultDialogActivity setdefaultdialogactivity) {
        viewBinding = setdefaultdialogactivity_viewbinding;
        activity = setdefaultdialogactivity;
    }

    /**
     * The view is ignored, and repeat clicks in the same frame are dropped before the call.
     */
    @Override
    public void doClick(View view) {
        activity.setDefaultToRMS();
    }
}
