package com.dalleria.mobile.security.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.PreferenceStore;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.LossLocationUtils;
import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.views.MActionbar;
import com.dalleria.mobile.security.views.MessageDialog;

public class LossActivity extends BaseActivity {

    static final String[] LOSS_PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
    static final int REQUEST_LOSS_PERMISSIONS = 851;

    @BindView(R.id.mActionbar) MActionbar mActionbar;
    @BindView(R.id.swLoss) SwitchCompat swLoss;
    @BindView(R.id.tvLossMail) TextView tvLossMail;
    @BindView(R.id.tvLossTime) TextView tvLossTime;
    @BindView(R.id.tvLossBattery) TextView tvLossBattery;
    @BindView(R.id.btnTestMail) View btnTestMail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loss);

        ButterKnife.bind(this);

        setActionBar(mActionbar);
        setActionBarTitle(getString(R.string.txt_nav_loss));
        setNavigationMode(2, new LossBackClickListener2(this));
        btnTestMail.setOnClickListener(this::onClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshViews();
    }

    void onCheckChanged(CompoundButton button, boolean checked) {
        if (checked == PreferenceStore.isUseLoss()) {
            return;
        }
        MessageDialog dialog = new MessageDialog(this);
        dialog.setCancelable(false);
        if (checked) {
            dialog.setMessageRes(R.string.loss_on_confirm);
            dialog.addButtonRes(android.R.string.cancel, new LossConfirmClickListener(this, dialog));
            dialog.addButtonRes(android.R.string.ok, new LossConfirmListener(this, dialog));
        } else {
            dialog.setMessageRes(R.string.loss_off_confirm);
            dialog.addButtonRes(android.R.string.cancel, new LossConfirmClickListener(this, dialog));
            dialog.addButtonRes(android.R.string.ok, new LossResetClickListener(this, dialog));
        }
        dialog.show();
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.lossMailLayout:
                startActivity(new Intent(this, LossSetMailActivity.class));
                break;
            case R.id.lossTimeLayout:
                startActivity(new Intent(this, LossSetTimeActivity.class));
                break;
            case R.id.lossBatteryLayout:
                startActivity(new Intent(this, LossSetBatteryActivity.class));
                break;
            case R.id.btnTestMail:
                LossLocationUtils.requestTestMail(this);
                break;
        }
    }

    void refreshViews() {
        boolean useLoss = PreferenceStore.isUseLoss();
        swLoss.setChecked(useLoss);
        String mail = PreferenceStore.getLossMail();
        tvLossMail.setText(mail == null ? "" : mail);
        tvLossTime.setText(PreferenceStore.isUseLossTime()
                ? getString(R.string.loss_time_format, PreferenceStore.getLossTimeHour(), PreferenceStore.getLossTimeMinute())
                : getString(R.string.loss_off));
        tvLossBattery.setText(PreferenceStore.isUseLossBattery()
                ? getString(R.string.loss_battery_format, PreferenceStore.getLossBattery())
                : getString(R.string.loss_off));
        btnTestMail.setEnabled(useLoss);
    }

    // asks for the location permissions, then shows the end-of-service notice unless opted out
    void confirmLoss() {
        MessageDialog deniedDialog = new MessageDialog(this);
        deniedDialog.setMessageRes(R.string.loss_permission_denied);
        deniedDialog.setPermissions(LOSS_PERMISSIONS);
        deniedDialog.addButtonRes(android.R.string.cancel, new LossDismissClick(this, deniedDialog));
        deniedDialog.addButtonRes(android.R.string.ok, new LossPermissionListener(this, deniedDialog));

        if (SecurityUtils.requestPermissions(this, LOSS_PERMISSIONS, REQUEST_LOSS_PERMISSIONS, deniedDialog)) {
            showOptimizationDialog();
        } else {
            refreshViews();
        }
    }

    private void showOptimizationDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setCancelable(false);
        dialog.setMessageRes(R.string.loss_battery_opti);
        dialog.addButtonRes(android.R.string.cancel, new DialogDismissListener(this, dialog));
        dialog.addButtonRes(android.R.string.ok, new LossDialogClickListener(this, dialog));

        if (PreferenceStore.isDontShowEosLossDialog()) {
            dialog.show();
            return;
        }
        MessageDialog eosDialog = new MessageDialog(this);
        eosDialog.setCancelable(false);
        eosDialog.setMessageRes(R.string.loss_eos);
        eosDialog.setLossEosVisible(true);
        eosDialog.addButtonRes(R.string.loss_dont_show, new LossDialogShowListener(this, dialog, eosDialog));
        eosDialog.addButtonRes(android.R.string.ok, new LossConfirmClickListener2(this, dialog, eosDialog));
        eosDialog.show();
    }

    // the two-step guide to exempt the app from battery optimisation
    MessageDialog createDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.step1);
        dialog.setMessageRes(R.string.loss_battery_opti_step1);
        dialog.setPagerAdapter(new LossStepPagerAdapter(this));
        dialog.addButtonRes(android.R.string.cancel, new DialogDismissListener(this, dialog));
        dialog.addButtonRes(android.R.string.ok, new LossPermissionClickListener(this, dialog));
        return dialog;
    }

    void proceed() {
        PreferenceStore.setUseLoss(true);
        refreshViews();
        if (PreferenceStore.isUseLossTime()) {
            LossLocationUtils.scheduleLossAlarm("lossFromTime");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOSS_PERMISSIONS) {
            confirmLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888) {
            if (LossLocationUtils.isBatteryOptimizationIgnored()) {
                proceed();
            } else {
                refreshViews();
            }
        } else if (requestCode == 850) {
            confirmLoss();
        }
    }
}
