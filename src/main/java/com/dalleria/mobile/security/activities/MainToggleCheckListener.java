package com.dalleria.mobile.security.activities;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.internal.Utils;

import com.dalleria.mobile.security.utils.StringDecoder;

class MainToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;
    final MainActivity_ViewBinding binding;

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.onToggleChanged(Utils.castParam(buttonView, StringDecoder.xorDecode(""), 0, StringDecoder.xorDecode(""), 0, ToggleButton.class), isChecked);
    }

    MainToggleCheckListener(MainActivity_ViewBinding binding, MainActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }
}
