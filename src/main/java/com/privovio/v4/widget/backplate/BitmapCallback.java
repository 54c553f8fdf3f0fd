/*
 * Receives the bitmap a renderer has finished producing.
 */
package com.privovio.v4.widget.backplate;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onBitmapReady(Bitmap bitmap);
}
