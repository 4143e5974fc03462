package com.dalleria.mobile.security.utils;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.dalleria.mobile.security.views.MessageDialog;

class DialogDismissListener implements View.OnClickListener {
    final CameraCapture cameraCapture;
    final Activity activity;
    final MessageDialog dialog;

    DialogDismissListener(CameraCapture cameraCapture, Activity activity, MessageDialog dialog) {
        this.cameraCapture = cameraCapture;
        this.activity = activity;
        this.dialog = dialog;
    }

    // asks for the camera permission; the screen takes the picture once it is granted
    @Override
    public void onClick(View view) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 953);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
