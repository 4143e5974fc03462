/*
 * Long-click listener whose result comes from SecureInputAuthActivity.mLongClicked.
 */
package com.dalleria.mobile.security.activities;

import android.view.View;

class SecureInputLongClickListener implements android.view.View.OnLongClickListener {
    final SecureInputAuthActivity_ViewBinding viewBinding;
    final SecureInputAuthActivity activity;

    SecureInputLongClickListener(SecureInputAuthActivity_ViewBinding secureinputauthactivity_viewbinding, SecureInputAuthActivity secureinputauthactivity) {
        viewBinding = secureinputauthactivity_viewbinding;
        activity = secureinputauthactivity;
    }

    /**
     * If that returns true, the long press is consumed and no click follows; false lets the click
     * fire on release.
     */
    @Override
    public boolean onLongClick(View view) {
        return activity.mLongClicked(view);
    }
}
