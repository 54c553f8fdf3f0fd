/*
 * Chooses a preview wrapper for an inflated view, trying the texture variant first when the device
 * supports it and falling back to the surface variant.
 */
package com.privovio.v4.fragment.pairing.scan;

import android.view.View;

import com.privovio.v4.utils.DeviceUtils;

public class CameraPreviewFactory
{

    /**
     * Returns null if the view is neither a TextureView nor a SurfaceView, because each fromView
     * returns null when the type does not match.
     */
    public static CameraPreview2 createPreview(View view) {
        CameraPreview2 result = null;

        if (DeviceUtils.isTextureViewSupported()) {
            result = TextureViewPreview.fromView(view);
        }

        if (result == null) {
            result = SurfaceViewPreview.fromView(view);
        }

        return result;
    }

}
