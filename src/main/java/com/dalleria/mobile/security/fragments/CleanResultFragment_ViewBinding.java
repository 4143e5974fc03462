package com.dalleria.mobile.security.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;

public class CleanResultFragment_ViewBinding implements Unbinder {
    private CleanResultFragment target;
    private View viewConfirm;

    public CleanResultFragment_ViewBinding(CleanResultFragment target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onClicked'");
        this.viewConfirm = view;
        view.setOnClickListener(new CleanResultClickListener(this, target));
    }

    @Override
    public void unbind() {
        CleanResultFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTitle = null;
        target.tvContent = null;
        this.viewConfirm.setOnClickListener(null);
        this.viewConfirm = null;
    }
}
