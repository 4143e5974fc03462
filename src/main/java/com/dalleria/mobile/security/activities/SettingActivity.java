package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.event.UpdateEvent;
import com.dalleria.mobile.security.event.UpdateEventHolder;
import com.dalleria.mobile.security.utils.RMSUpdater;
import com.dalleria.mobile.security.views.MActionbar;
import com.dalleria.mobile.security.views.MessageDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.mActionbar) MActionbar mActionbar;
    @BindView(R.id.tbAutoUpdate) ToggleButton tbAutoUpdate;
    @BindView(R.id.tbOnlyWifi) ToggleButton tbOnlyWifi;
    @BindView(R.id.tbFixedNotify) ToggleButton tbFixedNotify;
    @BindView(R.id.tbVerifyApp) ToggleButton tbVerifyApp;
    @BindView(R.id.btnUpdate) View btnUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        ButterKnife.bind(this);

        setActionBar(mActionbar);
        setActionBarTitle(getString(R.string.title_setting));
        setNavigationMode(2, new SettingBackClickListener(this));

        showSettings();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void showSettings() {
        tbAutoUpdate.setChecked(PreferenceStore.isAutoUpdate());
        tbOnlyWifi.setChecked(PreferenceStore.isOnlyWifi());
        tbFixedNotify.setChecked(PreferenceStore.isFixedNotify());
        tbVerifyApp.setChecked(PreferenceStore.isUseVerifyApp());
    }

    @OnCheckedChanged({R.id.tbAutoUpdate, R.id.tbOnlyWifi, R.id.tbFixedNotify, R.id.tbVerifyApp})
    void onToggleChanged(ToggleButton button, boolean checked) {
        switch (button.getId()) {
            case R.id.tbAutoUpdate:
                PreferenceStore.setAutoUpdate(checked);
                break;
            case R.id.tbOnlyWifi:
                PreferenceStore.setOnlyWifi(checked);
                break;
            case R.id.tbFixedNotify:
                PreferenceStore.setFixedNotify(checked);
                break;
            case R.id.tbVerifyApp:
                PreferenceStore.setUseVerifyApp(checked);
                break;
        }
    }

    @OnClick({R.id.btnUpdate, R.id.btnAppInfo, R.id.btnReset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnUpdate:
                new RMSUpdater(this).requestUpdate();
                break;
            case R.id.btnAppInfo:
                Intent intent = new Intent(this, AppInfoActivity.class);
                intent.putExtra("", 1);
                startActivity(intent);
                break;
            case R.id.btnReset:
                MessageDialog dialog = new MessageDialog(this);
                dialog.setMessageRes(R.string.msg_setting_reset);
                dialog.addColoredButtonRes(R.string.cancel, R.color.grayb2, new DismissDialogListener(this, dialog));
                dialog.addButtonRes(R.string.ok, new SettingDialogClickListener(this, dialog));
                dialog.show();
                break;
        }
    }

    // The update button waits while an update runs.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEventHolder event) {
        btnUpdate.setEnabled(event.getUpdateEvent() != UpdateEvent.START);
    }
}
