package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.views.MActionbar;

public class LossTestMailActivity_ViewBinding implements Unbinder {
    private LossTestMailActivity target;

    private View btnTestMailOk;

    public LossTestMailActivity_ViewBinding(LossTestMailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LossTestMailActivity_ViewBinding(LossTestMailActivity target, View source) {
        this.target = target;
        target.mActionbar = Utils.findRequiredViewAsType(source, R.id.mActionbar, "field 'mActionbar'", MActionbar.class);
        target.tvTestMailAddress = Utils.findRequiredViewAsType(source, R.id.tvTestMailAddress, "field 'tvTestMailAddress'", TextView.class);
        target.tvTestMailResult = Utils.findRequiredViewAsType(source, R.id.tvTestMailResult, "field 'tvTestMailResult'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.btnTestMailOk, "method 'mClicked'");
        this.btnTestMailOk = view;
        view.setOnClickListener(new LossTestMailClickListener(this, target));
    }

    @Override
    public void unbind() {
        LossTestMailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionbar = null;
        target.tvTestMailAddress = null;
        target.tvTestMailResult = null;

        this.btnTestMailOk.setOnClickListener(null);
        this.btnTestMailOk = null;
    }
}
