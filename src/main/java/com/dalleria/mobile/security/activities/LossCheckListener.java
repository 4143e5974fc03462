package com.dalleria.mobile.security.activities;

import android.widget.CompoundButton;

/**
 * Forwards check changes from the loss screen; the activity branches on the button.
 */
class LossCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LossActivity_ViewBinding binding;
    final LossActivity activity;

    LossCheckListener(LossActivity_ViewBinding binding, LossActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        this.activity.onCheckChanged(button, checked);
    }
}
