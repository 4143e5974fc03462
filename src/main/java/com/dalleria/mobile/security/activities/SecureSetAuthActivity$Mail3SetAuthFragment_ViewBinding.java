package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;

public class SecureSetAuthActivity$Mail3SetAuthFragment_ViewBinding implements Unbinder {
    private SecureSetAuthActivity.Mail3SetAuthFragment target;
    private View viewbtnMailKeep;
    private View viewbtnMailChange;

    public SecureSetAuthActivity$Mail3SetAuthFragment_ViewBinding(SecureSetAuthActivity.Mail3SetAuthFragment target, View source) {
        this.target = target;
        target.tvMail = Utils.findRequiredViewAsType(source, R.id.tvMail, "field 'tvMail'", TextView.class);
        viewbtnMailKeep = Utils.findRequiredView(source, R.id.btnMailKeep, "method 'mClicked'");
        viewbtnMailKeep.setOnClickListener(new Mail3ClickListener(this, target));
        viewbtnMailChange = Utils.findRequiredView(source, R.id.btnMailChange, "method 'mClicked'");
        viewbtnMailChange.setOnClickListener(new Mail3SetClickListener(this, target));
    }

    @Override
    public void unbind() {
        SecureSetAuthActivity.Mail3SetAuthFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvMail = null;
        viewbtnMailKeep.setOnClickListener(null);
        viewbtnMailKeep = null;
        viewbtnMailChange.setOnClickListener(null);
        viewbtnMailChange = null;
    }
}
