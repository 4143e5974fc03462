package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.utils.StoragePaths;

class SetDefaultDialogCancelListener implements View.OnClickListener {

    final SetDefaultDialogActivity activity;

    final com.dalleria.mobile.security.views.MessageDialog dialog;

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.setResult(StoragePaths.SET_DEFAULT_FAIL_RESULT_CODE);
        this.activity.finish();
    }

    SetDefaultDialogCancelListener(SetDefaultDialogActivity setDefaultDialogActivity, com.dalleria.mobile.security.views.MessageDialog messageDialog) {
        this.activity = setDefaultDialogActivity;
        this.dialog = messageDialog;
    }
}
