/*
 * Base class for the camera preview wrappers. Subclasses call the protected on* methods from their
 * platform surface callbacks, and each call passes the event and its surface object on to one
 * PreviewStateListener. bindPreview gives the stored surface to the camera, and startPreview
 * adjusts a preview that is already running.
 */
package com.privovio.v4.fragment.pairing.scan;

import android.content.Context;

public abstract class CameraPreview2
{

    /**
     * Events raised while this is null are dropped, so setListener must be called before the
     * surface is created.
     */
    private PreviewStateListener listener;

    public void setListener(PreviewStateListener listener) {
        this.listener = listener;
    }

    protected void onSurfaceCreated(Object preview) {
        if (listener != null) {
            listener.onSurfaceCreated(preview);
        }
    }

    protected void onSurfaceChanged(Object preview, int width, int height) {
        if (listener != null) {
            listener.onSurfaceChanged(preview, width, height);
        }
    }

    protected void onPreviewAttached(Object preview) {
        if (listener != null) {
            listener.onPreviewAttached(preview);
        }
    }

    protected void onSurfaceDestroyed(Object preview) {
        if (listener != null) {
            listener.onSurfaceDestroyed(preview);
        }
    }

    public abstract void startPreview(Context context, CameraPreview camera);

    public abstract boolean bindPreview(CameraPreview camera);

}
