/*
 * Builds a wiring diagram bitmap. Once a bitmap callback is set, the background image loads and
 * becomes the canvas, and each used terminal's image and label are then loaded and drawn onto it
 * by a task of their own. The terminals drawn are the subclass's boxes, filtered to the wire
 * functions parsed from usedWires. When the last pending task finishes, the finished bitmap is
 * delivered.
 */
package com.privovio.v4.widget.backplate;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextPaint;

import com.caltanix.android.R;
import com.caltanix.android.framework.Resource;
import com.privovio.v4.utils.DeviceUtils;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class WiringDiagramRenderer extends BackplateRenderer {

    Bitmap bitmap;
    Canvas canvas;
    /**
     * These are the tasks in flight; each TerminalTask removes itself after drawing, and the set's
     * size decides when the bitmap is complete.
     */
    Set<BitmapLoadTask> pendingTasks = new HashSet<BitmapLoadTask>();
    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    // boxes to draw, keyed by the wire they belong to
    private Map<WireType, TerminalBox> terminalBoxes;

    protected WiringDiagramRenderer(Resources resources, String usedWires) {
        super(resources);
        textPaint.setTypeface(Resource.CustomFonts.akkuratRegular);
        textPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.font_4x_small));
        textPaint.setColor(resources.getColor(R.color.dark_grey));
        terminalBoxes = buildBoxes(getTerminalBoxes(), WireTypeParser.parseWireTypes(usedWires));
    }

    @Override
    public final void setBitmapCallback(BitmapCallback bitmapCallback) {
        super.setBitmapCallback(bitmapCallback);
        // Loading starts only here, so nothing is drawn until a callback is set; setting it again
        // starts another background load.
        new BackgroundTask(this, getResources()).execute(getBackgroundResId());
    }

    protected abstract int getBackgroundResId();

    protected abstract Map<WireType, TerminalBox> getTerminalBoxes();

    final void drawTerminals() {
        for (Map.Entry<WireType, TerminalBox> entry : terminalBoxes.entrySet()) {
            BitmapLoadTask task = createTask(entry);
            pendingTasks.add(task);
            runTask(task, entry.getValue().bitmapResId);
        }
    }

    private BitmapLoadTask createTask(Map.Entry<WireType, TerminalBox> entry) {
        return new TerminalTask(this, getResources(), entry);
    }

    final synchronized void onTaskFinished() {
        // Worked count: with three terminals, the first two finishers see sizes 3 and 2, and the
        // last one sees 1 and delivers.
        if (hasSingleTask()) {
            deliverBitmap(bitmap);
        }
    }

    private synchronized boolean hasSingleTask() {
        return pendingTasks.size() <= 1;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void runTask(BitmapLoadTask bitmapLoadTask, Integer terminalBitmapArt) {
        if (DeviceUtils.supportsThreadPoolExecutor()) {
            // On the thread pool the terminal images can load side by side.
            bitmapLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, terminalBitmapArt);
        } else {
            bitmapLoadTask.execute(terminalBitmapArt);
        }
    }

    private Map<WireType, TerminalBox> buildBoxes(Map<WireType, TerminalBox> allBoxes, EnumSet<WiringTerminal> usedTerminals) {
        Map<WireType, TerminalBox> boxes = new HashMap<WireType, TerminalBox>();
        // EnumSet iterates in declaration order, so when several used terminals share a wire type,
        // the later one's label wins.
        for (WiringTerminal terminal : usedTerminals) {
            WireType type = terminal.getTerminal();
            TerminalBox box = allBoxes.get(type);
            // This writes the label into the box object returned by getTerminalBoxes.
            box.labelResId = terminal.getLabelResId();
            boxes.put(type, box);
        }
        return boxes;
    }
}
