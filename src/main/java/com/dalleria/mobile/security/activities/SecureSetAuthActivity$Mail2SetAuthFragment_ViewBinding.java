package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;

public class SecureSetAuthActivity$Mail2SetAuthFragment_ViewBinding implements Unbinder {
    private SecureSetAuthActivity.Mail2SetAuthFragment target;
    private View viewbtnMailNext;

    public SecureSetAuthActivity$Mail2SetAuthFragment_ViewBinding(SecureSetAuthActivity.Mail2SetAuthFragment target, View source) {
        this.target = target;
        target.etMail = Utils.findRequiredViewAsType(source, R.id.etMail, "field 'etMail'", EditText.class);
        target.btnMailNext = Utils.findRequiredViewAsType(source, R.id.btnMailNext, "field 'btnMailNext'", Button.class);
        viewbtnMailNext = Utils.findRequiredView(source, R.id.btnMailNext, "method 'mClicked'");
        viewbtnMailNext.setOnClickListener(new Mail2SetAuthClickListener(this, target));
    }

    @Override
    public void unbind() {
        SecureSetAuthActivity.Mail2SetAuthFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.etMail = null;
        target.btnMailNext = null;
        viewbtnMailNext.setOnClickListener(null);
        viewbtnMailNext = null;
    }
}
