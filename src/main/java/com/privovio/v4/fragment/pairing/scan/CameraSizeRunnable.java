/*
 * Resizes the preview after the view has a size. It picks an optimal preview size for the view,
 * swapping width and height when shouldSwapDimensions says so, and stops the preview. It then
 * writes that size into the shared parameters and scales the view's layout so the preview covers
 * it. Finally it applies the parameters and orientation and restarts the preview.
 */
package com.privovio.v4.fragment.pairing.scan;

import android.content.Context;
import android.hardware.Camera;
import android.view.View;

import com.privovio.v4.utils.CameraUtils;
import com.privovio.v4.utils.ViewUtils;

class CameraSizeRunnable implements Runnable {

    final CameraPreview owner;

    final View view;

    CameraSizeRunnable(CameraPreview owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        Context context = this.view.getContext();
        this.owner.initWindowManager(context);

        boolean swapDimensions = CameraPreview.shouldSwapDimensions(context);
        int viewWidth = swapDimensions ? this.view.getHeight() : this.view.getWidth();
        int viewHeight = swapDimensions ? this.view.getWidth() : this.view.getHeight();
        // The preview is stopped before setParameters changes its size and restarted as the last
        // step.
        this.owner.stopPreview();

        // Set the ideal preview size
        Camera.Size previewSize = CameraUtils.getOptimalPreviewSize(viewWidth, viewHeight, CameraPreview.parameters);
        CameraPreview.parameters.setPreviewSize(previewSize.width, previewSize.height);

        // Compute the new preview scale factor
        int previewWidth = swapDimensions ? previewSize.height : previewSize.width;
        int previewHeight = swapDimensions ? previewSize.width : previewSize.height;
        float previewScale =
                CameraPreview.computePreviewScale(previewWidth, previewHeight, this.view.getWidth(),
                        this.view.getHeight());

        // Apply the new preview scale.
        int targetWidth = Math.round(previewWidth / previewScale);
        int targetHeight = Math.round(previewHeight / previewScale);
        ViewUtils.setLayoutSize(this.view, targetWidth, targetHeight);

        CameraPreview.camera.setParameters(CameraPreview.parameters);
        CameraUtils.setCameraOrientation(this.owner.windowManager, CameraPreview.cameraId, CameraPreview.camera);
        this.owner.startPreview();
    }
}
