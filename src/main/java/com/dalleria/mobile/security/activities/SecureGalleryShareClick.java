package com.dalleria.mobile.security.activities;

import android.content.ClipData;
import android.view.View;

import com.dalleria.mobile.security.enums.CipherType;
import com.dalleria.mobile.security.utils.EncryptGalleryTask;
import com.dalleria.mobile.security.views.MessageDialog;

class SecureGalleryShareClick implements View.OnClickListener {
    final SecureGalleryActivity activity;
    final MessageDialog dialog;
    final ClipData clipData;
    final String path;

    SecureGalleryShareClick(SecureGalleryActivity activity, MessageDialog dialog, ClipData clipData, String path) {
        this.activity = activity;
        this.dialog = dialog;
        this.clipData = clipData;
        this.path = path;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        new EncryptGalleryTask(this.activity, CipherType.SECURE_GAELLRY, this.activity.encryptTarget, this.clipData, this.path, false).execute(new Integer[0]);
    }
}
