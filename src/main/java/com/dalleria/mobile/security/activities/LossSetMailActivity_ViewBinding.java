package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.views.MActionbar;

public class LossSetMailActivity_ViewBinding implements Unbinder {
    private LossSetMailActivity target;

    private View btnLossMailSave;

    public LossSetMailActivity_ViewBinding(LossSetMailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LossSetMailActivity_ViewBinding(LossSetMailActivity target, View source) {
        this.target = target;
        target.mActionbar = Utils.findRequiredViewAsType(source, R.id.mActionbar, "field 'mActionbar'", MActionbar.class);
        target.etLossMail = Utils.findRequiredViewAsType(source, R.id.etLossMail, "field 'etLossMail'", EditText.class);

        View view = Utils.findRequiredView(source, R.id.btnLossMailSave, "method 'onClicked'");
        this.btnLossMailSave = view;
        view.setOnClickListener(new LossSetMailClickListener(this, target));
    }

    @Override
    public void unbind() {
        LossSetMailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionbar = null;
        target.etLossMail = null;

        this.btnLossMailSave.setOnClickListener(null);
        this.btnLossMailSave = null;
    }
}
