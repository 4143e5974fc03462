package com.dalleria.mobile.security.activities;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.views.MActionbar;
import com.dalleria.mobile.security.views.MessageDialog;

public class LossSetBatteryActivity extends BaseActivity {

    @BindView(R.id.mActionbar) MActionbar mActionbar;
    @BindView(R.id.swLossBattery) SwitchCompat swLossBattery;
    @BindView(R.id.seekBattery) SeekBar seekBattery;
    @BindView(R.id.tvBatteryLevel) TextView tvBatteryLevel;

    int batteryLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loss_set_battery);

        ButterKnife.bind(this);

        setActionBar(mActionbar);
        setActionBarTitle(getString(R.string.loss_battery_title));
        setNavigationMode(2, new LossBackClickListener(this));

        batteryLevel = PreferenceStore.getLossBattery();
        seekBattery.setProgress(batteryLevel - 3);
        seekBattery.setOnSeekBarChangeListener(new LossBatterySeekListener(this));
        applySetting(PreferenceStore.isUseLossBattery());
        updateBatteryViews();
    }

    void updateBatteryViews() {
        tvBatteryLevel.setText(getString(R.string.loss_battery_format, batteryLevel));
    }

    void mCheckedChanged(CompoundButton button, boolean checked) {
        PreferenceStore.setUseLossBattery(checked);
        seekBattery.setEnabled(checked);
        if (!checked && PreferenceStore.isUseLoss() && !PreferenceStore.isUseLossTime()) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setCancelable(false);
            dialog.setMessageRes(R.string.loss_off_no_trigger);
            dialog.addButtonRes(android.R.string.cancel, new BatteryDialogClickListener(this, dialog));
            dialog.addButtonRes(android.R.string.ok, new LossSetBatteryDismissListener(this, dialog));
            dialog.show();
        }
    }

    void applySetting(boolean use) {
        PreferenceStore.setUseLossBattery(use);
        swLossBattery.setChecked(use);
        seekBattery.setEnabled(use);
    }
}
