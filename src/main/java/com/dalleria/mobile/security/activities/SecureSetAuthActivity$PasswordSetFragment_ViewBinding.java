package com.dalleria.mobile.security.activities;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;

public class SecureSetAuthActivity$PasswordSetFragment_ViewBinding implements Unbinder {
    private SecureSetAuthActivity.PasswordSetFragment target;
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
    private TextWatcher password1TextWatcher;

    public SecureSetAuthActivity$PasswordSetFragment_ViewBinding(SecureSetAuthActivity.PasswordSetFragment target, View source) {
        this.target = target;
        target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tvGuide, "field 'tvGuide'", TextView.class);
        target.password1 = Utils.findRequiredViewAsType(source, R.id.password1, "field 'password1'", EditText.class);
        target.password2 = Utils.findRequiredViewAsType(source, R.id.password2, "field 'password2'", EditText.class);
        password1TextWatcher = new PasswordTextWatcher(this, target);
        target.password1.addTextChangedListener(password1TextWatcher);
        viewkey1 = Utils.findRequiredView(source, R.id.key1, "method 'mClicked'");
        viewkey1.setOnClickListener(new PasswordClickListener(this, target));
        viewkey2 = Utils.findRequiredView(source, R.id.key2, "method 'mClicked'");
        viewkey2.setOnClickListener(new PasswordSetClickListener(this, target));
        viewkey3 = Utils.findRequiredView(source, R.id.key3, "method 'mClicked'");
        viewkey3.setOnClickListener(new PasswordSetClickListener4(this, target));
        viewkey4 = Utils.findRequiredView(source, R.id.key4, "method 'mClicked'");
        viewkey4.setOnClickListener(new PasswordSetClickListener5(this, target));
        viewkey5 = Utils.findRequiredView(source, R.id.key5, "method 'mClicked'");
        viewkey5.setOnClickListener(new PasswordSetClickListener6(this, target));
        viewkey6 = Utils.findRequiredView(source, R.id.key6, "method 'mClicked'");
        viewkey6.setOnClickListener(new PasswordSetFragmentClick(this, target));
        viewkey7 = Utils.findRequiredView(source, R.id.key7, "method 'mClicked'");
        viewkey7.setOnClickListener(new PasswordSetFragmentTapListener(this, target));
        viewkey8 = Utils.findRequiredView(source, R.id.key8, "method 'mClicked'");
        viewkey8.setOnClickListener(new PasswordSetTapListener(this, target));
        viewkey9 = Utils.findRequiredView(source, R.id.key9, "method 'mClicked'");
        viewkey9.setOnClickListener(new SecureSetAuthClickListener(this, target));
        viewkey0 = Utils.findRequiredView(source, R.id.key0, "method 'mClicked'");
        viewkey0.setOnClickListener(new SecureSetAuthPasswordClickListener(this, target));
        viewkeyDelete = Utils.findRequiredView(source, R.id.keyDelete, "method 'mLongClicked'");
        viewkeyDelete.setOnLongClickListener(new PasswordLongClickListener(this, target));
    }

    @Override
    public void unbind() {
        SecureSetAuthActivity.PasswordSetFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.password1.removeTextChangedListener(password1TextWatcher);
        password1TextWatcher = null;
        target.tvGuide = null;
        target.password1 = null;
        target.password2 = null;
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
        viewkeyDelete.setOnLongClickListener(null);
        viewkeyDelete = null;
    }
}
