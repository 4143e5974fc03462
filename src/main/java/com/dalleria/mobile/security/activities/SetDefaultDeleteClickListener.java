/*
 * Debounced click listener that calls SetDefaultDialogActivity.goToDeleteDefault.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetDefaultDeleteClickListener extends DebouncingOnClickListener {
    final SetDefaultDialogActivity_ViewBinding viewBinding;
    final SetDefaultDialogActivity activity;

    SetDefaultDeleteClickListener(SetDefaultDialogActivity_ViewBinding setdefaultdialogactivity_viewbinding, SetDefaultDialogActivity setdefaultdialogactivity) {
        viewBinding = setdefaultdialogactivity_viewbinding;
        activity = setdefaultdialogactivity;
    }

    /**
     * The clicked view is not passed on, so every view using this listener triggers the same
     * action.
     */
    @Override
    public void doClick(View view) {
        activity.goToDeleteDefault();
    }
}
