package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;

public class SecureChangeMailActivity_ViewBinding implements Unbinder {
    private SecureChangeMailActivity target;
    private View viewbtnChangeMail;

    public SecureChangeMailActivity_ViewBinding(SecureChangeMailActivity target, View source) {
        this.target = target;
        target.tvCurrentMail = Utils.findRequiredViewAsType(source, R.id.tvCurrentMail, "field 'tvCurrentMail'", TextView.class);
        target.tvMailState = Utils.findRequiredViewAsType(source, R.id.tvMailState, "field 'tvMailState'", TextView.class);
        target.etMail = Utils.findRequiredViewAsType(source, R.id.etMail, "field 'etMail'", EditText.class);
        target.btnChangeMail = Utils.findRequiredViewAsType(source, R.id.btnChangeMail, "field 'btnChangeMail'", Button.class);
        viewbtnChangeMail = Utils.findRequiredView(source, R.id.btnChangeMail, "method 'onClicked'");
        viewbtnChangeMail.setOnClickListener(new SecureChangeMailClickListener(this, target));
    }

    @Override
    public void unbind() {
        SecureChangeMailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvCurrentMail = null;
        target.tvMailState = null;
        target.etMail = null;
        target.btnChangeMail = null;
        viewbtnChangeMail.setOnClickListener(null);
        viewbtnChangeMail = null;
    }
}
