package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.views.MessageDialog;

class LossDismissClick implements View.OnClickListener
{
    final LossActivity activity;

    LossDismissClick(LossActivity  activity, MessageDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    final MessageDialog dialog;
    public void onClick(View v) {
        this.dialog.dismiss();
    }

}
