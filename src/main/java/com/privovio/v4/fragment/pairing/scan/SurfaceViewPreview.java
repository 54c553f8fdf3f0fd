/*
 * Wraps a SurfaceView as a camera preview. Holder callbacks become preview state events, and the
 * stored holder is what bindPreview gives the camera. startPreview restarts the preview only when
 * the display rotation has changed.
 */
package com.privovio.v4.fragment.pairing.scan;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class SurfaceViewPreview
        extends CameraPreview2
        implements SurfaceHolder.Callback
{

    /**
     * Returns null for any other view type, which lets CameraPreviewFactory fall back to this
     * variant or return null.
     */
    public static CameraPreview2 fromView(View view) {
        CameraPreview2 viewPreview = null;
        if (view instanceof SurfaceView) {
            viewPreview = new SurfaceViewPreview((SurfaceView) view);
        }
        return viewPreview;
    }

    private SurfaceView surfaceView;
    private SurfaceHolder holder;

    protected SurfaceViewPreview(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.surfaceView.getHolder().addCallback(this);
        // The push-buffer type is deprecated, but older platforms need it for a camera preview.
        this.surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void startPreview(Context context, CameraPreview camera) {
        // Unlike the texture variant, this stops the preview around the orientation change and
        // starts it again.
        if (camera.isRotationChanged(context)) {
            camera.stopPreview();
            camera.applyDisplayOrientation(context);
            camera.startPreview();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean bindPreview(CameraPreview camera) {
        // holder stays null until surfaceCreated runs, so a bind before that point passes null to
        // the camera.
        return camera.setPreviewDisplay(holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored before listeners are notified, because the fragment binds the
        // camera from onSurfaceCreated.
        this.holder = holder;
        super.onSurfaceCreated(this.holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
    }

}
