package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;

public class SecureSettingActivity_ViewBinding implements Unbinder {
    private SecureSettingActivity target;
    private View viewChangePassword;
    private View viewChangeMail;
    private View viewResetWallet;
    private View viewFingerprint;

    public SecureSettingActivity_ViewBinding(SecureSettingActivity target, View source) {
        this.target = target;
        viewChangePassword = Utils.findRequiredView(source, R.id.btnChangePassword, "method 'mClicked'");
        viewChangePassword.setOnClickListener(new SecureSettingClickListener(this, target));
        viewChangeMail = Utils.findRequiredView(source, R.id.btnChangeMail, "method 'mClicked'");
        viewChangeMail.setOnClickListener(new SecureSettingClickListener3(this, target));
        viewResetWallet = Utils.findRequiredView(source, R.id.btnResetWallet, "method 'mClicked'");
        viewResetWallet.setOnClickListener(new SecureSettingClickListener4(this, target));
        viewFingerprint = Utils.findRequiredView(source, R.id.swFingerprint, "field 'swFingerprint' and method 'mCheckedChanged'");
        target.swFingerprint = Utils.castView(viewFingerprint, R.id.swFingerprint, "field 'swFingerprint'", CompoundButton.class);
        ((CompoundButton) viewFingerprint).setOnCheckedChangeListener(new SecureSettingCheckListener(this, target));
    }

    @Override
    public void unbind() {
        SecureSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.swFingerprint = null;
        viewChangePassword.setOnClickListener(null);
        viewChangePassword = null;
        viewChangeMail.setOnClickListener(null);
        viewChangeMail = null;
        viewResetWallet.setOnClickListener(null);
        viewResetWallet = null;
        ((CompoundButton) viewFingerprint).setOnCheckedChangeListener(null);
        viewFingerprint = null;
    }
}
