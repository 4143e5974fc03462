/*
 * Sends debounced clicks on the set-default dialog's bound view to the activity's finish handler;
 * the view itself is not passed on.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetDefaultFinishListener extends DebouncingOnClickListener {
    final SetDefaultDialogActivity_ViewBinding binding;
    final SetDefaultDialogActivity activity;

    SetDefaultFinishListener(SetDefaultDialogActivity_ViewBinding binding, SetDefaultDialogActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onSettingFinished();
    }
}
