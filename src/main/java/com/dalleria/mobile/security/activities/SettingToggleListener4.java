package com.dalleria.mobile.security.activities;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.loader.R;

import com.dalleria.mobile.security.utils.TimeStats;

import butterknife.internal.Utils;

class SettingToggleListener4 implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity_ViewBinding binding;

    final SettingActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.onToggleChanged(Utils.castParam(compoundButton, R.k(""), 0, TimeStats.xorDecode(""), 0, ToggleButton.class), isChecked);
    }

    SettingToggleListener4(SettingActivity_ViewBinding binding, SettingActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }
}
