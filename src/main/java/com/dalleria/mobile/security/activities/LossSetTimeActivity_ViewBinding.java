package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.views.MActionbar;

public class LossSetTimeActivity_ViewBinding implements Unbinder {
    private LossSetTimeActivity target;

    private View swLossTime;
    private View btnLossTimeSave;
    private View btnLossTimeCancel;

    public LossSetTimeActivity_ViewBinding(LossSetTimeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LossSetTimeActivity_ViewBinding(LossSetTimeActivity target, View source) {
        this.target = target;
        target.mActionbar = Utils.findRequiredViewAsType(source, R.id.mActionbar, "field 'mActionbar'", MActionbar.class);
        target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'timePicker'", TimePicker.class);

        View view = Utils.findRequiredView(source, R.id.swLossTime, "field 'swLossTime' and method 'mCheckedChanged'");
        target.swLossTime = Utils.castView(view, R.id.swLossTime, "field 'swLossTime'", SwitchCompat.class);
        this.swLossTime = view;
        ((SwitchCompat) view).setOnCheckedChangeListener(new LossSetTimeCheckedListener(this, target));

        view = Utils.findRequiredView(source, R.id.btnLossTimeSave, "method 'onClick'");
        this.btnLossTimeSave = view;
        view.setOnClickListener(new LossSetTimeClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btnLossTimeCancel, "method 'onClick'");
        this.btnLossTimeCancel = view;
        view.setOnClickListener(new LossSetTimeClickListener2(this, target));
    }

    @Override
    public void unbind() {
        LossSetTimeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionbar = null;
        target.swLossTime = null;
        target.timePicker = null;

        ((SwitchCompat) this.swLossTime).setOnCheckedChangeListener(null);
        this.swLossTime = null;
        this.btnLossTimeSave.setOnClickListener(null);
        this.btnLossTimeSave = null;
        this.btnLossTimeCancel.setOnClickListener(null);
        this.btnLossTimeCancel = null;
    }
}
