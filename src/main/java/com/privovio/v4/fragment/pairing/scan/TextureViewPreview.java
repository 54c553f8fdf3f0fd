/*
 * Wraps a TextureView as a camera preview. The texture from onSurfaceTextureAvailable is stored
 * for bindPreview and reported as surface creation. Size changes and destruction are forwarded as
 * they happen. Each texture update is reported as onPreviewAttached, which the fragment answers
 * with startPreview; that call only reapplies display orientation after a rotation and never stops
 * the preview.
 */
package com.privovio.v4.fragment.pairing.scan;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build.VERSION_CODES;
import android.view.TextureView;
import android.view.View;

@TargetApi(VERSION_CODES.ICE_CREAM_SANDWICH)
public class TextureViewPreview
        extends CameraPreview2
        implements TextureView.SurfaceTextureListener
{

    /**
     * Returns null for any other view type, so CameraPreviewFactory can fall back to the surface
     * variant.
     */
    public static CameraPreview2 fromView(View view) {
        CameraPreview2 viewPreview = null;
        if (view instanceof TextureView) {
            viewPreview = new TextureViewPreview((TextureView) view);
        }
        return viewPreview;
    }

    private TextureView textureView;
    private SurfaceTexture texture;

    protected TextureViewPreview(TextureView textureView) {
        this.textureView = textureView;
        this.textureView.setSurfaceTextureListener(this);
    }

    @Override
    public boolean bindPreview(CameraPreview camera) {
        // texture stays null until onSurfaceTextureAvailable runs.
        return camera.setPreviewTexture(texture);
    }

    @Override
    public void startPreview(Context context, CameraPreview camera) {
        if (camera.isRotationChanged(context)) {
            camera.applyDisplayOrientation(context);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The texture is stored before listeners are notified, because the fragment may bind the
        // camera right away.
        texture = surface;
        super.onSurfaceCreated(this.texture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        super.onSurfaceChanged(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        super.onSurfaceDestroyed(surface);
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Runs for every new frame drawn into the texture, so the listener gets onPreviewAttached
        // again and again.
        super.onPreviewAttached(surface);
    }

}
