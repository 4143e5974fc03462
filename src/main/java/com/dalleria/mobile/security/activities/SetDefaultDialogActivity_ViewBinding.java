package com.dalleria.mobile.security.activities;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.google.firebase.analytics.connector.R;

public class SetDefaultDialogActivity_ViewBinding implements Unbinder {
    private SetDefaultDialogActivity target;
    private View viewSetDefault;
    private View viewDeleteDefault;
    private View viewFinish;

    public SetDefaultDialogActivity_ViewBinding(SetDefaultDialogActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, com.dalleria.mobile.security.R.id.btnSetDefault, R.k(""));
        this.viewSetDefault = view;
        view.setOnClickListener(new SetDefaultRmsClickListener(this, target));
        view = Utils.findRequiredView(source, com.dalleria.mobile.security.R.id.btnDeleteDefault, R.k(""));
        this.viewDeleteDefault = view;
        view.setOnClickListener(new SetDefaultDeleteClickListener(this, target));
        view = Utils.findRequiredView(source, com.dalleria.mobile.security.R.id.btnFinish, R.k(""));
        this.viewFinish = view;
        view.setOnClickListener(new SetDefaultFinishListener(this, target));
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException(R.k(""));
        }
        this.target = null;
        this.viewSetDefault.setOnClickListener(null);
        this.viewSetDefault = null;
        this.viewDeleteDefault.setOnClickListener(null);
        this.viewDeleteDefault = null;
        this.viewFinish.setOnClickListener(null);
        this.viewFinish = null;
    }
}
