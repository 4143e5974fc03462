package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.views.MessageDialog;

import butterknife.ButterKnife;

// Makes the security launcher the default home app: choose it, or first clear the current default.
public class SetDefaultDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_default_dialog);
        ButterKnife.bind(this);
    }

    void setDefaultToRMS() {
        startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
    }

    void goToDeleteDefault() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", SecurityUtils.getDefaultHandlerPackage(this), null)));
    }

    void onSettingFinished() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageRes(R.string.sl_default_leave);
        dialog.addButtonRes(android.R.string.cancel, null);
        dialog.addButtonRes(android.R.string.ok, new SetDefaultDialogCancelListener(this, dialog));
        dialog.show();
    }
}
