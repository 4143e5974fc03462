package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;

public class SecureForgotAuthActivity$Forgot1Fragment_ViewBinding implements Unbinder {
    private SecureForgotAuthActivity.Forgot1Fragment target;
    private View viewbtnForgotNext;

    public SecureForgotAuthActivity$Forgot1Fragment_ViewBinding(SecureForgotAuthActivity.Forgot1Fragment target, View source) {
        this.target = target;
        target.etForgotMail = Utils.findRequiredViewAsType(source, R.id.etForgotMail, "field 'etForgotMail'", EditText.class);
        target.btnForgotNext = Utils.findRequiredViewAsType(source, R.id.btnForgotNext, "field 'btnForgotNext'", Button.class);
        viewbtnForgotNext = Utils.findRequiredView(source, R.id.btnForgotNext, "method 'mClicked'");
        viewbtnForgotNext.setOnClickListener(new Forgot1ClickListener(this, target));
    }

    @Override
    public void unbind() {
        SecureForgotAuthActivity.Forgot1Fragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.etForgotMail = null;
        target.btnForgotNext = null;
        viewbtnForgotNext.setOnClickListener(null);
        viewbtnForgotNext = null;
    }
}
