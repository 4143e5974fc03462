package com.dalleria.mobile.security.activities;

import android.view.View;

import com.dalleria.mobile.security.views.MessageDialog;

class SecureGalleryCancelClick implements View.OnClickListener {
    final SecureGalleryActivity activity;
    final MessageDialog dialog;

    SecureGalleryCancelClick(SecureGalleryActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
