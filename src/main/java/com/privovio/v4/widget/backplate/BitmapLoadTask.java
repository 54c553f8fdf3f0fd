/*
 * Decodes a drawable resource into a mutable bitmap on the AsyncTask background thread, then
 * passes the result to the subclass's onBitmapLoaded on the main thread. Only the first resource
 * id passed to execute is used.
 */
package com.privovio.v4.widget.backplate;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.privovio.v4.utils.DeviceUtils;

public abstract class BitmapLoadTask extends AsyncTask<Integer, Void, Bitmap> {

    private Resources resources;

    private int resourceId;

    public BitmapLoadTask(Resources resources) {
        this.resources = resources;
    }

    @Override
    protected Bitmap doInBackground(Integer... resourceIds) {
        return decodeBitmap(resourceIds);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }

    protected abstract void onBitmapLoaded(Bitmap bitmap);

    protected Bitmap decodeBitmap(Integer... resourceIds) {
        // An empty argument list throws here, because index 0 does not exist.
        resourceId = resourceIds[0];
        // Load a mutable bitmap
        final BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap;
        // Where mutable decoding is supported, decode straight into a mutable bitmap; otherwise
        // decode an immutable one, copy it as mutable, and recycle the original so only one bitmap
        // is kept.
        if (DeviceUtils.supportsMutableBitmaps()) {
            options.inMutable = true;
            bitmap = BitmapFactory.decodeResource(resources, resourceId, options);
        } else {
            bitmap = BitmapFactory.decodeResource(resources, resourceId, options);
            // The copy keeps the decoded config and needs memory for both bitmaps until the
            // recycle below.
            Bitmap mutableBitmap = bitmap.copy(bitmap.getConfig(), true);
            bitmap.recycle();
            bitmap = mutableBitmap;
        }
        return bitmap;
    }
}
