/*
 * Holds where one terminal's image and label go on the wiring diagram; positions given in dp are
 * turned into pixels once, at construction, using the app-wide context.
 */
package com.privovio.v4.widget.backplate;

import android.graphics.Paint;

import com.caltanix.android.framework.Main;
import com.privovio.v4.utils.UnitUtils;

public final class TerminalBox {

    final WiringDiagramRenderer owner;
    public final int bitmapX;
    public final int bitmapY;
    public final int bitmapResId;
    public final int textX;
    public final int textY;
    public final Paint.Align textAlign;
    /**
     * This is the only mutable field, set by the renderer from the chosen WiringTerminal; 0 leaves
     * the terminal without a label.
     */
    public int labelResId;

    public TerminalBox(WiringDiagramRenderer owner, int bitmapX, int bitmapY, int textX, int textY, int bitmapResId, Paint.Align textAlign) {
        this.owner = owner;
        this.bitmapX = UnitUtils.dpToPixels(Main.instance, bitmapX);
        this.bitmapY = UnitUtils.dpToPixels(Main.instance, bitmapY);
        this.textX = UnitUtils.dpToPixels(Main.instance, textX);
        this.textY = UnitUtils.dpToPixels(Main.instance, textY);
        this.bitmapResId = bitmapResId;
        this.textAlign = textAlign;
    }
}
