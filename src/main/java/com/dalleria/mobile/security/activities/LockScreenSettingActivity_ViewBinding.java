package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.firebase.analytics.connector.R;
import com.dalleria.mobile.security.views.MActionbar;

public class LockScreenSettingActivity_ViewBinding implements Unbinder {
    private LockScreenSettingActivity target;
    private View viewLockScreen;
    private View viewCallUnlock;
    private View viewDoubleClick;

    public LockScreenSettingActivity_ViewBinding(LockScreenSettingActivity lockScreenSettingActivity, View view) {
        this.target = lockScreenSettingActivity;
        lockScreenSettingActivity.mActionbar = Utils.findRequiredViewAsType(view, com.dalleria.mobile.security.R.id.mActionbar, R.k(""), MActionbar.class);
        View findRequiredView = Utils.findRequiredView(view, com.dalleria.mobile.security.R.id.swLockScreen, R.k(""));
        lockScreenSettingActivity.swLockScreen = Utils.castView(findRequiredView, com.dalleria.mobile.security.R.id.swLockScreen, R.k(""), SwitchCompat.class);
        this.viewLockScreen = findRequiredView;
        ((CompoundButton) findRequiredView).setOnCheckedChangeListener(new LockScreenCheckListener(this, lockScreenSettingActivity));
        View findRequiredView2 = Utils.findRequiredView(view, com.dalleria.mobile.security.R.id.swCallUnlock, R.k(""));
        lockScreenSettingActivity.swCallUnlock = Utils.castView(findRequiredView2, com.dalleria.mobile.security.R.id.swCallUnlock, R.k(""), SwitchCompat.class);
        this.viewCallUnlock = findRequiredView2;
        ((CompoundButton) findRequiredView2).setOnCheckedChangeListener(new LockScreenCheckListener2(this, lockScreenSettingActivity));
        View findRequiredView3 = Utils.findRequiredView(view, com.dalleria.mobile.security.R.id.swDoubleClick, R.k(""));
        lockScreenSettingActivity.swDoubleClick = Utils.castView(findRequiredView3, com.dalleria.mobile.security.R.id.swDoubleClick, R.k(""), SwitchCompat.class);
        this.viewDoubleClick = findRequiredView3;
        ((CompoundButton) findRequiredView3).setOnCheckedChangeListener(new CheckChangeListener(this, lockScreenSettingActivity));
    }

    @Override
    public void unbind() {
        LockScreenSettingActivity lockScreenSettingActivity = this.target;
        if (lockScreenSettingActivity == null) {
            throw new IllegalStateException(R.k(""));
        }
        this.target = null;
        lockScreenSettingActivity.mActionbar = null;
        lockScreenSettingActivity.swLockScreen = null;
        lockScreenSettingActivity.swCallUnlock = null;
        lockScreenSettingActivity.swDoubleClick = null;
        ((CompoundButton) this.viewLockScreen).setOnCheckedChangeListener(null);
        this.viewLockScreen = null;
        ((CompoundButton) this.viewCallUnlock).setOnCheckedChangeListener(null);
        this.viewCallUnlock = null;
        ((CompoundButton) this.viewDoubleClick).setOnCheckedChangeListener(null);
        this.viewDoubleClick = null;
    }
}
