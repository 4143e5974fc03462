/*
 * Forwards toggle changes to MainActivity.onToggleChanged as a ToggleButton together with the new
 * checked state.
 */
package com.dalleria.mobile.security.activities;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.R;

class MainToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final MainActivity_ViewBinding viewBinding;
    final MainActivity activity;

    MainToggleListener(MainActivity_ViewBinding mainactivity_viewbinding, MainActivity mainactivity) {
        viewBinding = mainactivity_viewbinding;
        activity = mainactivity;
    }

    /**
     * Utils.castParam throws IllegalStateException if the button is not a ToggleButton; its string
     * arguments only feed that error message.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        activity.onToggleChanged(Utils.castParam(compoundbutton, R.k(""), 0, androidx.coordinatorlayout.R.k(""), 0, ToggleButton.class), flag);
    }
}
