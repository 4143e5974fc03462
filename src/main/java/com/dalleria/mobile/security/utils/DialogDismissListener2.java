/*
 * Click listener that closes the message dialog it was built with; the camera capture reference is
 * kept alongside it.
 */
package com.dalleria.mobile.security.utils;

import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
    final CameraCapture cameraCapture;
    final com.dalleria.mobile.security.views.MessageDialog dialog;

    @Override
    public void onClick(View view) {
        // The null and isShowing checks make a click after the dialog is already closed do
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    DialogDismissListener2(CameraCapture cameraCapture, com.dalleria.mobile.security.views.MessageDialog dialog) {
        this.cameraCapture = cameraCapture;
        this.dialog = dialog;
    }
}
