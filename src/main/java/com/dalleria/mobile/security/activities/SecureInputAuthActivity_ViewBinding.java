package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;

public class SecureInputAuthActivity_ViewBinding implements Unbinder {
    private SecureInputAuthActivity target;
    private View viewkey1;
    private View viewkey2;
    private View viewkey3;
    private View viewkey4;
    private View viewkey5;
    private View viewkey6;
    private View viewkey7;
    private View viewkey8;
    private View viewkey9;
    private View viewkey0;
    private View viewkeyDelete;
    private View viewbtnOk;
    private View viewbtnForgot;
    private View viewbtnFingerprint;

    public SecureInputAuthActivity_ViewBinding(SecureInputAuthActivity target, View source) {
        this.target = target;
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        viewkey1 = Utils.findRequiredView(source, R.id.key1, "method 'mClicked'");
        viewkey1.setOnClickListener(new InputAuthClickAction(this, target));
        viewkey2 = Utils.findRequiredView(source, R.id.key2, "method 'mClicked'");
        viewkey2.setOnClickListener(new InputAuthClickCallback(this, target));
        viewkey3 = Utils.findRequiredView(source, R.id.key3, "method 'mClicked'");
        viewkey3.setOnClickListener(new InputAuthClickHandler(this, target));
        viewkey4 = Utils.findRequiredView(source, R.id.key4, "method 'mClicked'");
        viewkey4.setOnClickListener(new InputAuthClickListener(this, target));
        viewkey5 = Utils.findRequiredView(source, R.id.key5, "method 'mClicked'");
        viewkey5.setOnClickListener(new InputAuthPressListener(this, target));
        viewkey6 = Utils.findRequiredView(source, R.id.key6, "method 'mClicked'");
        viewkey6.setOnClickListener(new InputAuthSubmitListener(this, target));
        viewkey7 = Utils.findRequiredView(source, R.id.key7, "method 'mClicked'");
        viewkey7.setOnClickListener(new InputAuthTapListener(this, target));
        viewkey8 = Utils.findRequiredView(source, R.id.key8, "method 'mClicked'");
        viewkey8.setOnClickListener(new InputAuthViewClickListener(this, target));
        viewkey9 = Utils.findRequiredView(source, R.id.key9, "method 'mClicked'");
        viewkey9.setOnClickListener(new SecureInputAuthClickListener(this, target));
        viewkey0 = Utils.findRequiredView(source, R.id.key0, "method 'mClicked'");
        viewkey0.setOnClickListener(new SecureInputAuthClickListener2(this, target));
        viewkeyDelete = Utils.findRequiredView(source, R.id.keyDelete, "method 'mClicked'");
        viewkeyDelete.setOnClickListener(new SecureInputAuthClickListener22(this, target));
        viewkeyDelete.setOnLongClickListener(new SecureInputLongClickListener(this, target));
        viewbtnOk = Utils.findRequiredView(source, R.id.btnOk, "method 'mClicked'");
        viewbtnOk.setOnClickListener(new SecureInputAuthClickListener3(this, target));
        viewbtnForgot = Utils.findRequiredView(source, R.id.btnForgot, "method 'mClicked'");
        viewbtnForgot.setOnClickListener(new SecureInputButtonClickListener(this, target));
        viewbtnFingerprint = Utils.findRequiredView(source, R.id.btnFingerprint, "method 'mClicked'");
        viewbtnFingerprint.setOnClickListener(new SecureInputClickListener(this, target));
    }

    @Override
    public void unbind() {
        SecureInputAuthActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.etPassword = null;
        target.tvMessage = null;
        viewkey1.setOnClickListener(null);
        viewkey1 = null;
        viewkey2.setOnClickListener(null);
        viewkey2 = null;
        viewkey3.setOnClickListener(null);
        viewkey3 = null;
        viewkey4.setOnClickListener(null);
        viewkey4 = null;
        viewkey5.setOnClickListener(null);
        viewkey5 = null;
        viewkey6.setOnClickListener(null);
        viewkey6 = null;
        viewkey7.setOnClickListener(null);
        viewkey7 = null;
        viewkey8.setOnClickListener(null);
        viewkey8 = null;
        viewkey9.setOnClickListener(null);
        viewkey9 = null;
        viewkey0.setOnClickListener(null);
        viewkey0 = null;
        viewkeyDelete.setOnClickListener(null);
        viewkeyDelete.setOnLongClickListener(null);
        viewkeyDelete = null;
        viewbtnOk.setOnClickListener(null);
        viewbtnOk = null;
        viewbtnForgot.setOnClickListener(null);
        viewbtnForgot = null;
        viewbtnFingerprint.setOnClickListener(null);
        viewbtnFingerprint = null;
    }
}
