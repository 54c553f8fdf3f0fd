/*
 * Base for renderers that hand a finished bitmap to a registered callback. deliverBitmap passes
 * the bitmap on only when a callback is set and cancelled is false; otherwise it recycles the
 * bitmap.
 */
package com.privovio.v4.widget.backplate;

import android.content.res.Resources;
import android.graphics.Bitmap;

public abstract class BackplateRenderer {

    private BitmapCallback bitmapCallback;

    /**
     * Volatile, so a value written on one thread is seen by the thread that calls deliverBitmap.
     */
    private volatile boolean cancelled = false;

    private Resources resources;

    public BackplateRenderer(Resources resources) {
        this.resources = resources;
    }

    protected final void deliverBitmap(Bitmap bitmap) {
        if (bitmapCallback != null && !cancelled) {
            bitmapCallback.onBitmapReady(bitmap);
        } else { // No callback or cancelled: release the bitmap.
            bitmap.recycle();
        }
    }

    protected final Resources getResources() {
        return resources;
    }

    public void setBitmapCallback(BitmapCallback bitmapCallback) {
        this.bitmapCallback = bitmapCallback;
    }  
}
