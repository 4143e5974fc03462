package com.dalleria.mobile.security.activities;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.lockscreen.LockscreenServiceManager;
import com.dalleria.mobile.security.views.MActionbar;

public class LockScreenSettingActivity extends BaseActivity {

    @BindView(R.id.mActionbar) MActionbar mActionbar;
    @BindView(R.id.swLockScreen) SwitchCompat swLockScreen;
    @BindView(R.id.swCallUnlock) SwitchCompat swCallUnlock;
    @BindView(R.id.swDoubleClick) SwitchCompat swDoubleClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lock_screen_setting);

        ButterKnife.bind(this);

        setActionBar(mActionbar);
        setActionBarTitle(getString(R.string.title_lock_screen_setting));
        setNavigationMode(2, new LockScreenBackClickListener(this));

        swLockScreen.setChecked(PreferenceStore.isLockScreenOnOff());
        swCallUnlock.setChecked(PreferenceStore.isLockScreenCallUnlock());
        swDoubleClick.setChecked(PreferenceStore.isLockScreenDoubleClick());
    }

    public void onCheckChanged(CompoundButton button, boolean checked) {
        switch (button.getId()) {
            case R.id.swLockScreen:
                PreferenceStore.setLockScreenOnOff(checked);
                if (checked) {
                    LockscreenServiceManager.getInstance(getApplicationContext()).startService();
                } else {
                    LockscreenServiceManager.getInstance(getApplicationContext()).stopService();
                }
                break;
            case R.id.swCallUnlock:
                PreferenceStore.setLockScreenCallUnlock(checked);
                break;
            case R.id.swDoubleClick:
                PreferenceStore.setLockScreenDoubleClick(checked);
                break;
        }
    }
}
