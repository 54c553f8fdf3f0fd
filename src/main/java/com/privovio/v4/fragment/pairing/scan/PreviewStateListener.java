/*
 * Receives preview surface lifecycle events from CameraPreview2, each carrying the platform
 * surface object.
 */
package com.privovio.v4.fragment.pairing.scan;

public interface PreviewStateListener
{

    void onSurfaceCreated(Object preview);

    void onSurfaceChanged(Object preview, int width, int height);

    void onPreviewAttached(Object preview);

    void onSurfaceDestroyed(Object preview);

}
