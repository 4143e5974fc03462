package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.measurement.sdk.R;
import com.dalleria.mobile.security.views.MessageDialog;

class ScanDialogClickListener implements View.OnClickListener {

    final ShowDialogActivity activity;

    final MessageDialog dialog;

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(this.activity, ScanActivity.class);
        intent.putExtra("", 0);
        intent.putExtra(R.k(""), com.getbase.floatingactionbutton.R.k(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
        this.dialog.dismiss();
        this.activity.finish();
    }

    ScanDialogClickListener(ShowDialogActivity showDialogActivity, MessageDialog messageDialog) {
        this.activity = showDialogActivity;
        this.dialog = messageDialog;
    }
}
