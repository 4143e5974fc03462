package com.dalleria.mobile.security.utils;

import android.content.Context;
import android.hardware.camera2.CameraManager;

class TorchCallbackHandler extends CameraManager.TorchCallback {
    TorchCallbackHandler(FlashlightController controller, Context context) {
    }

    // keeps the controller's state in step when the torch is switched elsewhere
    @Override
    public void onTorchModeChanged(String cameraId, boolean enabled) {
        FlashlightController.isLightOn = enabled;
    }
}
