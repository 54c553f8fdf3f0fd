/*
 * Opens the camera off the main thread and hands the result to CameraPreview. openCamera runs in
 * the background: it prefers a back-facing camera, falls back to camera 0, and uses the
 * no-argument open on devices older than Gingerbread, recording the chosen id. onPostExecute
 * publishes the camera and id into CameraPreview's static fields and clears the owner's openTask
 * so a later open can start a new task. It then notifies the listener that the camera is ready or
 * that it failed.
 */
package com.privovio.v4.fragment.pairing.scan;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;

import com.privovio.v4.utils.DeviceUtils;

class CameraOpenTask extends AsyncTask<Void, Void, Camera> {

    /*package*/ final CameraPreview owner;

    /**
     * Stays -1 unless a camera opens by index; the no-argument open path leaves it at -1.
     */
    int cameraId;

    CameraOpenTask(CameraPreview owner) {
        super();
        this.cameraId = -1;
        this.owner = owner;
    }

    @Override
    protected Camera doInBackground(Void... params) {
        return openCamera(params);
    }

    @Override
    protected void onPostExecute(Camera camera) {
        onCameraOpened(camera);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected Camera openCamera(Void... params) {
        Camera camera = null;
        if (DeviceUtils.isGingerbreadOrLater()) {
            int numberOfCameras = Camera.getNumberOfCameras();
            if (numberOfCameras != 0) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera backCamera = null;
                for (int i = 0; i < numberOfCameras; i++) {
                    try {
                        Camera.getCameraInfo(i, cameraInfo);
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            // When several cameras face back, the earlier one is released, so the
                            // loop ends holding only the last back camera that opened; with back
                            // cameras at 0 and 2, camera 2 is kept and cameraId is 2.
                            if (backCamera != null) {
                                backCamera.release();
                                backCamera = null;
                            }
                            backCamera = Camera.open(i);
                            this.cameraId = i;
                        }
                    } catch (RuntimeException e) {
                        new StringBuilder().append("Failed to open camera: ").append(e);
                        // A failure at any index also releases the back camera kept from an
                        // earlier index, so a later back camera or the fallback to camera 0
                        // decides the result.
                        if (backCamera != null) {
                            backCamera.release();
                        }
                        backCamera = null;
                    }
                }
                // No back camera survived the loop, so camera 0 is tried whatever way it faces.
                if (backCamera == null) {
                    // Fall back to the first camera.
                    try {
                        camera = Camera.open(0);
                        this.cameraId = 0;
                    } catch (RuntimeException e) {
                        new StringBuilder().append("Failed to open camera: ").append(e);
                    }
                } else {
                    camera = backCamera;
                }
            }
        } else {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                new StringBuilder().append("Failed to open camera: ").append(e);
            }
        }
        return camera;
    }

    protected void onCameraOpened(Camera result) {
        CameraPreview.camera = result;
        CameraPreview.cameraId = this.cameraId;
        this.owner.openTask = null;
        if (CameraPreview.camera == null) {
            this.owner.notifyCameraFailed();
            return;
        }

        // The parameters are read once here, so getParameters has a value as soon as the camera is
        // ready.
        CameraPreview.parameters = result.getParameters();
        this.owner.released = false;
        this.owner.notifyCameraReady();
    }
}
