package com.zenrinor.locker.widget.toolbox;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton torch switch that needs no context until toggled. torchOn is the state reported to
 * listeners.
 */
public class FlashlightController {

    private static FlashlightController instance;

    public static FlashlightController getInstance() {
        if (null == instance) {
            instance = new FlashlightController();
        }
        return instance;
    }

    private boolean torchOn = false;
    private List<FlashlightListener> listeners = new ArrayList<>();

    private void notifyListeners() {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onFlashlightChanged(torchOn);
            }
        }
    }

    private Camera camera;

    private FlashlightController() {
    }

    @SuppressWarnings("deprecation")
    public void toggleFlashlight(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                try {
                    // Flipped only after the call succeeds, so a failed setTorchMode leaves the
                    // state as it was. Camera id "0" is the only one tried.
                    cameraManager.setTorchMode("0", !torchOn);
                    torchOn = !torchOn;
                } catch (Exception ex) {
                }
            } else {
                if (!torchOn) {
                    // Below M the camera stays open while the torch is on and is released when
                    // it is switched off or cannot be switched on.
                    camera = Camera.open();
                    Camera.Parameters mParameters = camera.getParameters();
                    List<String> flashModes = mParameters.getSupportedFlashModes();
                    // A camera without flash has a null mode list.
                    if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(mParameters);
                        camera.startPreview();
                        // Need set preview texture.
                        try {
                            camera.setPreviewTexture(new SurfaceTexture(0));
                        } catch (Exception ex) {
                        }
                        torchOn = true;
                    } else {
                        // torchOn stays false, so listeners still see the torch as off.
                        camera.release();
                        Toast.makeText(context, "it's not supported flashlight", Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {
                    if (camera != null) {
                        Camera.Parameters params = camera.getParameters();
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(params);
                        camera.stopPreview();
                        camera.release();
                    }
                    torchOn = false;
                }
            }
            notifyListeners();
        } catch (Exception e) {
            e.printStackTrace();
            // A torch that failed to switch on does not keep the camera it opened.
            if (!torchOn && camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    public void addListener(FlashlightListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // Only the new listener gets the current state on registration.
            listener.onFlashlightChanged(torchOn);
        }
    }

    public void removeListener(FlashlightListener listener) {
        listeners.remove(listener);
    }
}
