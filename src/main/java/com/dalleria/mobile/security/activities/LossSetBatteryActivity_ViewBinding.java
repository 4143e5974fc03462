package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.views.MActionbar;

public class LossSetBatteryActivity_ViewBinding implements Unbinder {
    private LossSetBatteryActivity target;

    private View swLossBattery;

    public LossSetBatteryActivity_ViewBinding(LossSetBatteryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LossSetBatteryActivity_ViewBinding(LossSetBatteryActivity target, View source) {
        this.target = target;
        target.mActionbar = Utils.findRequiredViewAsType(source, R.id.mActionbar, "field 'mActionbar'", MActionbar.class);
        target.seekBattery = Utils.findRequiredViewAsType(source, R.id.seekBattery, "field 'seekBattery'", SeekBar.class);
        target.tvBatteryLevel = Utils.findRequiredViewAsType(source, R.id.tvBatteryLevel, "field 'tvBatteryLevel'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.swLossBattery, "field 'swLossBattery' and method 'mCheckedChanged'");
        target.swLossBattery = Utils.castView(view, R.id.swLossBattery, "field 'swLossBattery'", SwitchCompat.class);
        this.swLossBattery = view;
        ((SwitchCompat) view).setOnCheckedChangeListener(new BatteryCheckListener(this, target));
    }

    @Override
    public void unbind() {
        LossSetBatteryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionbar = null;
        target.swLossBattery = null;
        target.seekBattery = null;
        target.tvBatteryLevel = null;

        ((SwitchCompat) this.swLossBattery).setOnCheckedChangeListener(null);
        this.swLossBattery = null;
    }
}
