/*
 * Switches the device torch on and off. On API 23 and later it uses CameraManager.setTorchMode on
 * the first camera id; below that it opens the legacy Camera, sets a flash mode and starts or
 * stops the preview. The static isLightOn flag is shared by every instance, chooses which way
 * toggle goes, and is flipped at the end of turnOn or turnOff. On API 23+ the constructor also
 * registers a TorchCallbackHandler with the CameraManager.
 */
package com.dalleria.mobile.security.utils;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import androidx.multidex.R;

import com.dalleria.mobile.security.DebugLogger;

public class FlashlightController {


    private Camera camera;
    private Camera.Parameters params;

    private CameraManager camManager;
    private Context context;

    /**
     * Static, so one instance can turn the light on and a different instance will then try to turn
     * it off.
     */
    public static boolean isLightOn = false;

    public FlashlightController(Context context) {
        this.context = context;
        if(Build.VERSION.SDK_INT>=21) {
           camManager  = (CameraManager) context.getSystemService(butterknife.R.k(""));
            if(camManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                TorchCallbackHandler torchCallbackhandler = new TorchCallbackHandler(this, context);
                // A null handler makes the torch callbacks arrive on the looper of the thread that
                // built this object.
                camManager.registerTorchCallback(torchCallbackhandler, null);
            }
        }
    }

    /**
     * Any exception from either path is printed and reported with a short toast; isLightOn is set
     * only at the end of turnOn and turnOff, so after a failure it keeps its old value.
     */
    public void toggle() {
        try {
            if (isLightOn) {
                turnOff();
            } else {
                turnOn();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast(R.k(""));
        }
    }

    private void turnOn() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            try{
                camManager  = (CameraManager) context.getSystemService(R.k(""));
                if(camManager != null) {

                    // With no cameras this index throws, and toggle catches it.
                    String cameraId = camManager.getCameraIdList()[0];
                    camManager.setTorchMode(cameraId, true);
                }


            }catch (CameraAccessException e){
                // The exception is only logged, and isLightOn is still set to true below.
                DebugLogger.logInfo(e.toString());
            }

        }else{
            // The opened camera is kept in a field because turnOff must later stop and release
            // this same instance.
            camera = Camera.open();
            params = camera.getParameters();
            params.setFlashMode(butterknife.R.k(""));
            camera.setParameters(params);
            camera.startPreview();
        }
        isLightOn = true;
    }


    private void turnOff() {

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            try{
                camManager  = (CameraManager) context.getSystemService(butterknife.R.k(""));
                if(camManager != null) {

                    String cameraId = camManager.getCameraIdList()[0];
                    camManager.setTorchMode(cameraId, false);
                }


            }catch (CameraAccessException e){
                e.printStackTrace();
            }

        }else{
            // On the legacy path, turning off without a camera opened by this instance throws, and
            // toggle catches and reports it.
            if (camera == null) {
                throw new NullPointerException(butterknife.R.k(""));

            }
            params = camera.getParameters();
            params.setFlashMode(R.k(""));
            camera.setParameters(params);
            camera.stopPreview();
            camera.setPreviewCallback(null);
            // The camera is released and the field nulled so that the next turnOn opens it again.
            camera.release();
            camera = null;
        }


        isLightOn = false;
    }



}
