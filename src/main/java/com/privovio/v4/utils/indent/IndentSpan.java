package com.privovio.v4.utils.indent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Helper class for handling list indentation.
 */
public final class IndentSpan implements LeadingMarginSpan {

    /**
     * The margin is the same for every line, so wrapped lines line up under the first line's text.
     */
    private int indent;
    private String label;

    /**
     * Sets up a new IndentSpan.
     *
     * @param indent         The amount of indent in pixels.
     * @param listItemNumber The number to display as a bullet point.
     */
    public IndentSpan(int indent, int listItemNumber) {
        this.indent = indent;
        // The label is built once. For example, 3 gives "3.".
        this.label = listItemNumber + ".";
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return indent;
    }

    @Override
    public void drawLeadingMargin(Canvas c,
                                  Paint p,
                                  int x,
                                  int dir,
                                  int top,
                                  int baseline,
                                  int bottom,
                                  CharSequence text,
                                  int start,
                                  int end,
                                  boolean first,
                                  Layout layout) {
        // Only a paragraph's first line draws the label, at x on its baseline. Later lines get the
        // blank margin only.
        if (first) {
            // Display the number of the list item as an indent bullet.
            c.drawText(label, 0, label.length(), x, baseline, p);
        }
    }
}
