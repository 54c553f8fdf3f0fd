/*
 * Helps set up the legacy camera API. It computes and applies the preview display rotation from
 * the screen rotation and the sensor's mount angle, picks a preview size for given bounds, and
 * classifies the aspect ratio of the largest-area preview size. It also reports whether a
 * back-facing camera exists. setCameraOrientation reads sensor info, or assumes a back camera at
 * 90 degrees on older platforms, and hands it to the private rotation helper. The size helpers
 * each read the supported preview sizes from the camera parameters.
 */
package com.privovio.v4.utils;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.WindowManager;

import com.caltanix.android.framework.Main;

import java.util.List;

public class CameraUtils {

    /**
     * Maps the display rotation to degrees, keeping 0 for any unlisted value, then combines it
     * with the sensor angle. Front cameras are mirrored, so their sum is subtracted from 360.
     * Example: front camera at 270 with the screen at 0 gives 270, then 90. Back camera at 90 with
     * the screen at 90 gives 0. The value applied to the camera is also returned.
     */
    private static int applyDisplayOrientation(WindowManager wm, int facing, int cameraOrientation, Camera camera) {
        int degrees = 0;
        int rotation = wm.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int resultingRotation = 0;
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            resultingRotation = (cameraOrientation + degrees) % 360;
            resultingRotation = (360 - resultingRotation) % 360;
        } else {
            // Adding 360 keeps the difference non-negative before the modulo, e.g. 0 - 270 + 360 =
            // 90 rather than -270.
            resultingRotation = (cameraOrientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(resultingRotation);

        return resultingRotation;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static int setCameraOrientation(WindowManager wm, int cameraId, Camera camera) {
        if (DeviceUtils.isPreGingerbread()) {
            // Passes 0, the value of CAMERA_FACING_BACK, with a 90-degree sensor angle, because
            // per-camera info is only read on Gingerbread and later.
            return applyDisplayOrientation(wm, 0, 90, camera);
        } else {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            return applyDisplayOrientation(wm, cameraInfo.facing, cameraInfo.orientation, camera);
        }
    }

    /**
     * Returns 2 whenever the largest size's width/height ratio is positive, and 1 otherwise.
     */
    public static int getPreviewSizeCategory(Camera.Parameters params) {
        float ratio = getLargestPreviewAspectRatio(params);

        int previewSizeCat = 1;
        if (ratio > 0) {
            previewSizeCat = 2;
        }
        return previewSizeCat;
    }

    /*
     * Returns the largest supported preview size that fits within the given bounds,
     * or else the size whose area is closest to the requested area.
     */
    public static Camera.Size getOptimalPreviewSize(int width, int height, Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        int targetArea = width * height;
        Camera.Size optimalSize = null;

        Camera.Size minDimensionSize = null;

        // Tracks two candidates in one pass: the largest-area size that fits within both bounds,
        // and, among sizes exceeding either bound, the one whose area is nearest targetArea.
        // Example: for 800x600 (480000), the sizes 1280x720 (921600) and 1024x768 (786432) both
        // exceed the bounds; their area differences are 441600 and 306432, so 1024x768 is kept.
        // Because the comparisons are strict, ties keep the earlier size.
        for (Camera.Size size : sizes) {
            if (size.width <= width && size.height <= height) {
                if (optimalSize == null) {
                    optimalSize = size;
                } else {
                    if (size.width * size.height > optimalSize.width * optimalSize.height) {
                        optimalSize = size;
                    }
                }
            } else {
                if (minDimensionSize == null) {
                    minDimensionSize = size;
                } else {
                    int area = size.width * size.height;
                    int minArea = minDimensionSize.width * minDimensionSize.height;
                    int diff = area - targetArea;
                    int minDiff2 = minArea - targetArea;
                    if (Math.abs(diff) < Math.abs(minDiff2)) {
                        minDimensionSize = size;
                    }
                }
            }
        }

        // A fitting size always wins over a nearest-area size; null comes back only when no sizes
        // are listed.
        return (optimalSize != null) ? optimalSize : minDimensionSize;
    }

    private static float getAspectRatio(Camera.Size size) {
        return (float) size.width / size.height;
    }

    public static float getLargestPreviewAspectRatio(Camera.Parameters params) {
        Camera.Size largest = null;
        int largestArea = 0;
        // With the strict greater-than, equal areas keep the first size listed. If no sizes are
        // listed, largest stays null and getAspectRatio throws a NullPointerException.
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            int area = size.width * size.height;
            if (area > largestArea) {
                largestArea = area;
                largest = size;
            }
        }

        return getAspectRatio(largest);
    }

    /**
     * @return true if the device has a back-facing camera; on older platforms, whether it reports any camera.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean hasCamera() {
        // Kindle Fire models are treated as having no camera.
        if ("Kindle Fire".equals(Build.MODEL) || "KFOT".equals(Build.MODEL)) {
            return false;
        }
        if (DeviceUtils.isGingerbreadOrLater()) {
            boolean found = false;

            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            // The scan stops at the first back-facing camera, so a device with only front cameras
            // returns false.
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    found = true;
                    break;
                }
            }
            return found;
        } else {
            // Reads the camera feature flag through Main.instance, which must already be set.
            PackageManager pm = Main.instance.getPackageManager();
            return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        }
    }
}
