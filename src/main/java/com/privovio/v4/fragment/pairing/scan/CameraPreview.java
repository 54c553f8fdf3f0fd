/*
 * Wraps one hardware camera for the scan screen. openCamera either reports ready at once or starts
 * a CameraOpenTask, which fills the static camera, cameraId and parameters and clears released.
 * Callers then set a preview callback, size the preview through prepareCameraParameters, and start
 * the preview and autofocus, with each focus result scheduling the next through CameraHandler. The
 * released and previewStarted flags guard most camera calls, and releaseCamera stops the preview,
 * clears the callback and releases the camera. getInstance returns one shared instance and gives
 * it a new handler on every call.
 */
package com.privovio.v4.fragment.pairing.scan;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.privovio.v4.utils.CameraUtils;
import com.privovio.v4.utils.DeviceUtils;
import com.privovio.v4.utils.ViewUtils;

import java.io.IOException;

public class CameraPreview implements Camera.AutoFocusCallback {

    private static CameraPreview instance;

    static Camera camera;
    static int cameraId = -1;

    private CameraHandler handler;
    private CameraListener callback;
    CameraOpenTask openTask;
    /**
     * Becomes true only after startPreview succeeds; startAutofocus and onAutoFocus do nothing
     * while it is false.
     */
    private boolean previewStarted = false;
    /**
     * -1 means no rotation has been recorded; isRotationChanged stores the first reading and never
     * updates it afterwards.
     */
    private int displayRotation = -1;
    WindowManager windowManager;
    /**
     * Starts true and is cleared only when CameraOpenTask opens a camera; attachPreviewSurface,
     * setPreviewCallback, cancelAutofocus and releaseCamera skip their work while it is true.
     */
    boolean released = true;
    static Camera.Parameters parameters;

    /* Initializes the Handler for later user. */
    private void initHandler() {
        this.handler = new CameraHandler(this);
    }

    private void cancelAutofocusMessages() {
        this.handler.removeMessages(CameraHandler.CAMERA_AUTO_FOCUS);
    }

    /* Singleton-ish. */
    public static CameraPreview getInstance() {
        if (CameraPreview.instance == null) {
            CameraPreview.instance = new CameraPreview();
        } else {
            // Pending autofocus messages are removed from the old handler before initHandler
            // replaces it, since they could not be cancelled through the new one.
            CameraPreview.instance.cancelAutofocusMessages();
        }
        CameraPreview.instance.initHandler();
        return CameraPreview.instance;
    }

    /**
     * Returns parameters after the camera is already open.
     */
    public static Camera.Parameters getParameters() {
        return CameraPreview.parameters;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public boolean setPreviewTexture(SurfaceTexture surfaceTexture) {
        new StringBuilder().append("setPreviewTexture: ").append(
                (surfaceTexture == null) ? "NULL" : surfaceTexture);

        boolean result = false;
        try {
            CameraPreview.camera.setPreviewTexture(surfaceTexture);
            result = true;
        } catch (IOException e) {
        }
        return result;
    }

    public boolean setPreviewDisplay(SurfaceHolder surfaceHolder) {
        new StringBuilder().append("setPreviewDisplay: ").append(
                (surfaceHolder == null) ? "NULL" : surfaceHolder);

        boolean result = false;
        try {
            CameraPreview.camera.setPreviewDisplay(surfaceHolder);
            result = true;
        } catch (IOException e) {
        }
        return result;
    }

    public void attachPreviewSurface() {
        if (!this.released) {
            if (DeviceUtils.isIceCreamSandwichOrLater()) {
                // Both branches pass null, so the camera is left with no preview surface; the
                // device version only picks the texture or the holder API.
                setPreviewTexture((SurfaceTexture) null);
            } else {
                setPreviewDisplay((SurfaceHolder) null);
            }
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        new StringBuilder().append("setPreviewCallback: ").append(
                (callback == null) ? "NULL" : callback);

        if (!this.released) {
            CameraPreview.camera.setPreviewCallback(callback);
        }
    }


    public void startPreview() {
        new StringBuilder().append("startPreview() called with mIsPreviewStarted == ").append(
                this.previewStarted);

        if (!this.previewStarted) {
            try {
                // A RuntimeException is reported through notifyCameraFailed and leaves
                // previewStarted false, so a later call tries again.
                CameraPreview.camera.startPreview();
                this.previewStarted = true;
            } catch (RuntimeException e) {
                notifyCameraFailed();
            }
        }
    }

    public void startAutofocus() {
        new StringBuilder().append("startAutofocus() called with mIsPreviewStarted == ").append(
                this.previewStarted);

        if (this.previewStarted) {
            try {
                CameraPreview.camera.autoFocus(this);
            } catch (RuntimeException e) {
                // If autoFocus throws, the loop is kept going by retrying through the handler
                // after 1000 ms.
                this.handler.sendEmptyMessageDelayed(CameraHandler.CAMERA_AUTO_FOCUS, 1000);
            }
        }
    }

    public void cancelAutofocus() {
        if (!this.released) {
            CameraPreview.camera.cancelAutoFocus();
            this.handler.removeMessages(CameraHandler.CAMERA_AUTO_FOCUS);
        }
    }

    public void stopPreview() {
        new StringBuilder().append("Called stopPreview() with mIsPreviewStarted == ").append(
                this.previewStarted);

        if (this.previewStarted) {
            cancelAutofocus();
            CameraPreview.camera.stopPreview();
            this.previewStarted = false;
        }
    }


    public void releaseCamera() {
        new StringBuilder().append("releaseCamera() called with mIsReleased == ").append(
                this.released);

        if (!this.released) {
            // The preview is stopped and the callback cleared while the camera is still valid; the
            // camera is then released and the static reference nulled, so openCamera opens a new
            // one.
            stopPreview();
            setPreviewCallback((Camera.PreviewCallback) null);
            CameraPreview.camera.release();
            CameraPreview.camera = null;
            this.released = true;
        }
    }

    /**
     * Opens the camera asynchronously, or notifies the listener right away
     * if it is already open.
     */
    public void openCamera() {
        // A non-null static camera means an earlier open finished, so the listener is told at
        // once; while openTask is running, repeated calls do nothing.
        if (CameraPreview.camera != null) {
            notifyCameraReady();
        } else if (this.openTask == null) {
            this.openTask = new CameraOpenTask(this);
            this.openTask.execute(new Void[0]);
        }
    }

    final void initWindowManager(Context context) {
        if (this.windowManager == null) {
            this.windowManager = (WindowManager) context.getSystemService("window");
        }
    }

    /**
     * Returns {@code true} if the display rotation differs from the one
     * recorded on the first call. Always returns {@code true} the first
     * time it is called.
     */
    public boolean isRotationChanged(Context context) {
        initWindowManager(context);
        int newRotation = this.windowManager.getDefaultDisplay().getRotation();
        boolean changed;

        // On the first call, a rotation of 1 is stored and true is returned; later readings of 0
        // then give true and readings of 1 give false.
        if (this.displayRotation == -1) {
            this.displayRotation = newRotation;
            changed = true;
        } else {
            changed = this.displayRotation != newRotation;
        }
        return changed;
    }

    public void applyDisplayOrientation(Context context) {
        if (CameraPreview.camera != null) {
            initWindowManager(context);
            // Before Ice Cream Sandwich the preview is stopped around the orientation change and
            // restarted; on later versions it is applied without stopping.
            if (!DeviceUtils.isIceCreamSandwichOrLater()) {
                stopPreview();
            }
            CameraUtils.setCameraOrientation(this.windowManager, CameraPreview.cameraId, CameraPreview.camera);
            if (!DeviceUtils.isIceCreamSandwichOrLater()) {
                startPreview();
            }
        }
    }

    /*
     * Prepares the camera parameters once the camera is open, then sizes the
     * preview from a post on the view.
     */
    public void prepareCameraParameters(View previewView) {
        CameraPreview.parameters = CameraPreview.camera.getParameters();

        // Sizing runs later from the view's queue, where CameraSizeRunnable reads the view's width
        // and height.
        previewView.post(new CameraSizeRunnable(this, previewView));
    }

    static boolean shouldSwapDimensions(Context context) {
        boolean swapDimensions = false;
        if (CameraUtils.getPreviewSizeCategory(CameraPreview.parameters) == 2 &&
                ViewUtils.isPortrait(context)) {
            swapDimensions = true;
        }
        return swapDimensions;
    }

    /* Returns the scale factor to be used for the preview. */
    static float computePreviewScale(int previewWidth, int previewHeight, int viewWidth,
            int viewHeight) {

        // The returned scale makes the preview cover the view, matching one axis and overflowing
        // the other. For a 640x480 preview in a 1080x1920 view, scaleX is about 0.593 and scaleY
        // is 0.25; the preview ratio of 1.333 is not below 0.5625, so 0.25 is returned, and
        // 640/0.25 by 480/0.25 gives 2560x1920.
        float scaleX = (float) previewWidth / viewWidth;
        float scaleY = (float) previewHeight / viewHeight;
        float previewViewRatio = (float) previewWidth / previewHeight;
        float viewRatio = (float) viewWidth / viewHeight;
        return (previewViewRatio < viewRatio) ? scaleX : scaleY;
    }

    public void setCallback(CameraListener listener) {
        this.callback = listener;
    }

    final void notifyCameraReady() {
        if (this.callback != null) {
            this.callback.onCameraReady();
        }
    }

    final void notifyCameraFailed() {
        if (this.callback != null) {
            this.callback.onCameraError();
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (!this.previewStarted) {
            return;
        }
        // Reached only while previewing, so the loop ends once stopPreview clears the flag; the
        // next message calls autoFocus again after AUTO_FOCUS_INTERVAL_MS.
        this.handler.sendMessageDelayed(
                this.handler.obtainMessage(CameraHandler.CAMERA_AUTO_FOCUS),
                CameraHandler.AUTO_FOCUS_INTERVAL_MS);
    }
}
