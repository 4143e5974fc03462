package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;

public class SecureSetAuthActivity$FingerprintSetFragment_ViewBinding implements Unbinder {
    private SecureSetAuthActivity.FingerprintSetFragment target;
    private View viewbtnFingerprintUse;
    private View viewbtnFingerprintSkip;

    public SecureSetAuthActivity$FingerprintSetFragment_ViewBinding(SecureSetAuthActivity.FingerprintSetFragment target, View source) {
        this.target = target;
        target.tvFingerprint = Utils.findRequiredViewAsType(source, R.id.tvFingerprint, "field 'tvFingerprint'", TextView.class);
        viewbtnFingerprintUse = Utils.findRequiredView(source, R.id.btnFingerprintUse, "method 'mClicked'");
        viewbtnFingerprintUse.setOnClickListener(new FingerprintSetClickListener(this, target));
        viewbtnFingerprintSkip = Utils.findRequiredView(source, R.id.btnFingerprintSkip, "method 'mClicked'");
        viewbtnFingerprintSkip.setOnClickListener(new FingerprintSetClickListener3(this, target));
    }

    @Override
    public void unbind() {
        SecureSetAuthActivity.FingerprintSetFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvFingerprint = null;
        viewbtnFingerprintUse.setOnClickListener(null);
        viewbtnFingerprintUse = null;
        viewbtnFingerprintSkip.setOnClickListener(null);
        viewbtnFingerprintSkip = null;
    }
}
