package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;

public class SecureForgotAuthActivity$Forgot2Fragment_ViewBinding implements Unbinder {
    private SecureForgotAuthActivity.Forgot2Fragment target;
    private View viewbtnForgotDone;
    private View viewbtnForgotCancel;

    public SecureForgotAuthActivity$Forgot2Fragment_ViewBinding(SecureForgotAuthActivity.Forgot2Fragment target, View source) {
        this.target = target;
        target.etNewPassword1 = Utils.findRequiredViewAsType(source, R.id.etNewPassword1, "field 'etNewPassword1'", EditText.class);
        target.etNewPassword2 = Utils.findRequiredViewAsType(source, R.id.etNewPassword2, "field 'etNewPassword2'", EditText.class);
        viewbtnForgotDone = Utils.findRequiredView(source, R.id.btnForgotDone, "method 'mClicked'");
        viewbtnForgotDone.setOnClickListener(new Forgot2FragmentClickListener(this, target));
        viewbtnForgotCancel = Utils.findRequiredView(source, R.id.btnForgotCancel, "method 'mClicked'");
        viewbtnForgotCancel.setOnClickListener(new SecureForgotAuthForgot2ClickListener(this, target));
    }

    @Override
    public void unbind() {
        SecureForgotAuthActivity.Forgot2Fragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.etNewPassword1 = null;
        target.etNewPassword2 = null;
        viewbtnForgotDone.setOnClickListener(null);
        viewbtnForgotDone = null;
        viewbtnForgotCancel.setOnClickListener(null);
        viewbtnForgotCancel = null;
    }
}
