/*
 * Loads the background bitmap for a WiringDiagramRenderer and, on the main thread once loaded,
 * makes it the renderer's drawing surface.
 */
package com.privovio.v4.widget.backplate;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

class BackgroundTask extends BitmapLoadTask {

    final WiringDiagramRenderer owner;

    BackgroundTask(WiringDiagramRenderer owner, Resources resources) {
        super(resources);
        this.owner = owner;
    }

    @Override
    protected void onPostExecute(Bitmap o) {
        onBitmapLoaded(o);
    }

    @Override
    protected void onBitmapLoaded(Bitmap bitmap) {
        owner.bitmap = bitmap;
        // The canvas must exist before drawTerminals starts the terminal tasks that draw on it.
        owner.canvas = new Canvas(owner.bitmap);
        owner.drawTerminals();
    }
}
