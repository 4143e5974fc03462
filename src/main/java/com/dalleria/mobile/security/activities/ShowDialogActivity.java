package com.dalleria.mobile.security.activities;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.views.MessageDialog;
import com.samsung.android.knox.license.EnterpriseLicenseManager;

// Dialog screen over other apps: malware alert (NotificationThread), usage-access request, Knox licence ("initSetting").
public class ShowDialogActivity extends BaseActivity {

    MessageDialog usageStatDialog;
    private ShowDialogReceiver licenseReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String mode = getIntent().getStringExtra("");
        if ("initSetting".equals(mode)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(butterknife.R.k(""));
            filter.addAction(androidx.multidex.R.k(""));
            licenseReceiver = new ShowDialogReceiver(this);
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(licenseReceiver, filter, RECEIVER_EXPORTED);
            } else {
                registerReceiver(licenseReceiver, filter);
            }
            EnterpriseLicenseManager.getInstance(this).activateLicense("");
            return;
        }

        String message = getIntent().getStringExtra(androidx.loader.R.k(""));
        if (message != null && !message.isEmpty()) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage(message);
            dialog.addButtonRes(android.R.string.cancel, new ShowDialogCloseListener2(this, dialog));
            dialog.addButtonRes(com.dalleria.mobile.security.R.string.show_dialog_scan, new ScanDialogClickListener(this, dialog));
            dialog.show();
        } else if (!SecurityUtils.hasAppOpsAccess(this)) {
            usageStatDialog = new MessageDialog(this);
            usageStatDialog.setCancelable(false);
            usageStatDialog.setMessageRes(com.dalleria.mobile.security.R.string.show_dialog_usage_stat);
            usageStatDialog.addButtonRes(android.R.string.cancel, new ShowDialogCloseListener(this));
            usageStatDialog.addButtonRes(android.R.string.ok, new ShowDialogClickListener(this));
            usageStatDialog.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (licenseReceiver != null) {
            unregisterReceiver(licenseReceiver);
        }
        super.onDestroy();
    }

    // result of the Knox licence activation for LauncherTimeClickListener (request 817)
    void finishWithResult(boolean activated) {
        setResult(activated ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    void showNetworkRequiredDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setCancelable(false);
        dialog.setMessageRes(com.dalleria.mobile.security.R.string.show_dialog_network_required);
        dialog.addButtonRes(android.R.string.ok, new ShowDialogFinishClickListener(this, dialog));
        dialog.show();
    }
}
