/*
 * Loads one terminal's image, then draws it and its label onto the renderer's shared canvas at the
 * box position, and reports completion.
 */
package com.privovio.v4.widget.backplate;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.Map;

class TerminalTask extends BitmapLoadTask {

    final WiringDiagramRenderer owner;
    final Map.Entry<WireType, TerminalBox> entry;

    TerminalTask(WiringDiagramRenderer owner, Resources resources, Map.Entry<WireType, TerminalBox> entry) {
        super(resources);
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    protected void onPostExecute(Bitmap o) {
        onBitmapLoaded(o);
    }

    @Override
    protected void onBitmapLoaded(Bitmap bitmap) {
        // obtain required elements
        TerminalBox box = entry.getValue();
        // draw the bitmap on the canvas
        owner.canvas.drawBitmap(bitmap, box.bitmapX, box.bitmapY, null);
        // draw the label on the canvas
        if (box.labelResId != 0) {
            String label = owner.getResources().getString(box.labelResId);
            // The paint is shared by all terminals, so its alignment is set again for each label.
            owner.textPaint.setTextAlign(box.textAlign);
            owner.canvas.drawText(label, box.textX, box.textY, owner.textPaint);
        }
        // free up the memory asap
        bitmap.recycle();
        // onTaskFinished runs while this task is still in pendingTasks, so a count of one there
        // means this was the last task.
        owner.onTaskFinished();
        owner.pendingTasks.remove(this);
    }
}
