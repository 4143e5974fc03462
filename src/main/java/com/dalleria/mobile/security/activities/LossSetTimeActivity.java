package com.dalleria.mobile.security.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.LossLocationUtils;
import com.dalleria.mobile.security.views.MActionbar;
import com.dalleria.mobile.security.views.MessageDialog;

public class LossSetTimeActivity extends BaseActivity {

    @BindView(R.id.mActionbar) MActionbar mActionbar;
    @BindView(R.id.swLossTime) SwitchCompat swLossTime;
    @BindView(R.id.timePicker) TimePicker timePicker;

    int hour;
    int minute;
    boolean timeChanged;
    boolean timeSet;
    MessageDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loss_set_time);

        ButterKnife.bind(this);

        setActionBar(mActionbar);
        setActionBarTitle(getString(R.string.loss_time_title));
        setNavigationMode(2, new LossSetTimeActionListener(this));

        hour = PreferenceStore.getLossTimeHour();
        minute = PreferenceStore.getLossTimeMinute();
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        timePicker.setOnTimeChangedListener(new LossTimeChangeListener(this));
        swLossTime.setChecked(PreferenceStore.isUseLossTime());
        timePicker.setEnabled(swLossTime.isChecked());
        timeChanged = false;
    }

    @Override
    public void onBackPressed() {
        handleAction();
    }

    // leaving the screen: a changed but unsaved time is offered for saving first
    void handleAction() {
        if (timeChanged && !timeSet) {
            dialog = new MessageDialog(this);
            dialog.setCancelable(false);
            dialog.setMessageRes(R.string.loss_time_save_confirm);
            dialog.addButtonRes(android.R.string.cancel, new LossSetTimeFinishListener(this));
            dialog.addButtonRes(android.R.string.ok, new LossSetTimeDismissListener3(this, dialog));
            dialog.show();
            return;
        }
        finish();
    }

    void mCheckedChanged(CompoundButton button, boolean checked) {
        timePicker.setEnabled(checked);
        if (checked || !PreferenceStore.isUseLossTime()) {
            return;
        }
        PreferenceStore.setUseLossTime(false);
        timeSet = false;
        LossLocationUtils.cancelAlarm(220);
        if (PreferenceStore.isUseLoss() && !PreferenceStore.isUseLossBattery()) {
            MessageDialog offDialog = new MessageDialog(this);
            offDialog.setCancelable(false);
            offDialog.setMessageRes(R.string.loss_off_no_trigger);
            offDialog.addButtonRes(android.R.string.ok, new LossSetTimeDismissListener2(this, offDialog));
            offDialog.show();
        }
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLossTimeSave:
                swLossTime.setChecked(true);
                updateLossTime(false);
                break;
            case R.id.btnLossTimeCancel:
                handleAction();
                break;
        }
    }

    // stores the daily time and arms its alarm
    void updateLossTime(boolean leave) {
        PreferenceStore.setLossTimeHour(hour);
        PreferenceStore.setLossTimeMinute(minute);
        PreferenceStore.setUseLossTime(true);
        timeSet = true;
        if (PreferenceStore.isUseLoss()) {
            LossLocationUtils.scheduleLossAlarm("lossFromTime");
        }
        if (leave) {
            finish();
        }
    }
}
