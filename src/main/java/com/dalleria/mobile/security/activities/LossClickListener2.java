/*
 * Sends debounced clicks on views bound in the loss screen to the activity's onClick, passing the
 * clicked view so one handler can serve several buttons.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LossClickListener2 extends DebouncingOnClickListener {
    final LossActivity_ViewBinding binding;
    final LossActivity activity;

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }

    LossClickListener2(LossActivity_ViewBinding binding, LossActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }
}
