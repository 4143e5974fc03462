package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.views.MActionbar;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;
    private View viewAutoUpdate;
    private View viewOnlyWifi;
    private View viewFixedNotify;
    private View viewVerifyApp;
    private View viewUpdate;
    private View viewAppInfo;
    private View viewReset;

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;
        target.mActionbar = Utils.findRequiredViewAsType(source, R.id.mActionbar, "field 'mActionbar'", MActionbar.class);
        View view = Utils.findRequiredView(source, R.id.tbAutoUpdate, "field 'tbAutoUpdate' and method 'onToggleChanged'");
        target.tbAutoUpdate = Utils.castView(view, R.id.tbAutoUpdate, "field 'tbAutoUpdate'", ToggleButton.class);
        this.viewAutoUpdate = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new SettingToggleListener(this, target));
        view = Utils.findRequiredView(source, R.id.tbOnlyWifi, "field 'tbOnlyWifi' and method 'onToggleChanged'");
        target.tbOnlyWifi = Utils.castView(view, R.id.tbOnlyWifi, "field 'tbOnlyWifi'", ToggleButton.class);
        this.viewOnlyWifi = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new SettingToggleListener2(this, target));
        view = Utils.findRequiredView(source, R.id.tbFixedNotify, "field 'tbFixedNotify' and method 'onToggleChanged'");
        target.tbFixedNotify = Utils.castView(view, R.id.tbFixedNotify, "field 'tbFixedNotify'", ToggleButton.class);
        this.viewFixedNotify = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new SettingToggleListener3(this, target));
        view = Utils.findRequiredView(source, R.id.tbVerifyApp, "field 'tbVerifyApp' and method 'onToggleChanged'");
        target.tbVerifyApp = Utils.castView(view, R.id.tbVerifyApp, "field 'tbVerifyApp'", ToggleButton.class);
        this.viewVerifyApp = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new SettingToggleListener4(this, target));
        view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'onClick'");
        target.btnUpdate = view;
        this.viewUpdate = view;
        view.setOnClickListener(new SettingClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btnAppInfo, "method 'onClick'");
        this.viewAppInfo = view;
        view.setOnClickListener(new SettingClickListener2(this, target));
        view = Utils.findRequiredView(source, R.id.btnReset, "method 'onClick'");
        this.viewReset = view;
        view.setOnClickListener(new SettingsDebounceListener(this, target));
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mActionbar = null;
        target.tbAutoUpdate = null;
        target.tbOnlyWifi = null;
        target.tbFixedNotify = null;
        target.tbVerifyApp = null;
        target.btnUpdate = null;
        ((CompoundButton) this.viewAutoUpdate).setOnCheckedChangeListener(null);
        this.viewAutoUpdate = null;
        ((CompoundButton) this.viewOnlyWifi).setOnCheckedChangeListener(null);
        this.viewOnlyWifi = null;
        ((CompoundButton) this.viewFixedNotify).setOnCheckedChangeListener(null);
        this.viewFixedNotify = null;
        ((CompoundButton) this.viewVerifyApp).setOnCheckedChangeListener(null);
        this.viewVerifyApp = null;
        this.viewUpdate.setOnClickListener(null);
        this.viewUpdate = null;
        this.viewAppInfo.setOnClickListener(null);
        this.viewAppInfo = null;
        this.viewReset.setOnClickListener(null);
        this.viewReset = null;
    }
}
