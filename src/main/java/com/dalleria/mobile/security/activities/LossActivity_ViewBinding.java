package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.views.MActionbar;

public class LossActivity_ViewBinding implements Unbinder {
    private LossActivity target;

    private View swLoss;
    private View lossMailLayout;
    private View lossTimeLayout;
    private View lossBatteryLayout;

    public LossActivity_ViewBinding(LossActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LossActivity_ViewBinding(LossActivity target, View source) {
        this.target = target;
        target.mActionbar = Utils.findRequiredViewAsType(source, R.id.mActionbar, "field 'mActionbar'", MActionbar.class);
        target.tvLossMail = Utils.findRequiredViewAsType(source, R.id.tvLossMail, "field 'tvLossMail'", TextView.class);
        target.tvLossTime = Utils.findRequiredViewAsType(source, R.id.tvLossTime, "field 'tvLossTime'", TextView.class);
        target.tvLossBattery = Utils.findRequiredViewAsType(source, R.id.tvLossBattery, "field 'tvLossBattery'", TextView.class);
        target.btnTestMail = Utils.findRequiredView(source, R.id.btnTestMail, "field 'btnTestMail'");

        View view = Utils.findRequiredView(source, R.id.swLoss, "field 'swLoss' and method 'onCheckChanged'");
        target.swLoss = Utils.castView(view, R.id.swLoss, "field 'swLoss'", SwitchCompat.class);
        this.swLoss = view;
        ((SwitchCompat) view).setOnCheckedChangeListener(new LossCheckListener(this, target));

        view = Utils.findRequiredView(source, R.id.lossMailLayout, "method 'onClick'");
        this.lossMailLayout = view;
        view.setOnClickListener(new LossClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.lossTimeLayout, "method 'onClick'");
        this.lossTimeLayout = view;
        view.setOnClickListener(new LossClickListener2(this, target));
        view = Utils.findRequiredView(source, R.id.lossBatteryLayout, "method 'onClick'");
        this.lossBatteryLayout = view;
        view.setOnClickListener(new LossViewClickListener(this, target));
    }

    @Override
    public void unbind() {
        LossActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionbar = null;
        target.swLoss = null;
        target.tvLossMail = null;
        target.tvLossTime = null;
        target.tvLossBattery = null;
        target.btnTestMail = null;

        ((SwitchCompat) this.swLoss).setOnCheckedChangeListener(null);
        this.swLoss = null;
        this.lossMailLayout.setOnClickListener(null);
        this.lossMailLayout = null;
        this.lossTimeLayout.setOnClickListener(null);
        this.lossTimeLayout = null;
        this.lossBatteryLayout.setOnClickListener(null);
        this.lossBatteryLayout = null;
    }
}
