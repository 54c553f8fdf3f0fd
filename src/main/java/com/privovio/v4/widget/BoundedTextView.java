package com.privovio.v4.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.caltanix.android.framework.Resource;
import com.caltanix.android.R;

/**
 * Draws its text with its own paint, sized so the capital "A" spans from topBound down to
 * bottomBound.
 */
public class BoundedTextView extends TextView {

    private Rect textBounds = new Rect();
    private Paint textPaint = new TextPaint();
    private int topBound;
    private int bottomBound;

    public BoundedTextView(Context context) {
        super(context);
    }

    public BoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public BoundedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public void readAttributes(final AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BOUNDED_TEXT_VIEW);

        // Attribute indices: 0 is the bold flag (default bold), 1 the alignment, 2 the color
        // (default white), 3 the top bound and 4 the bottom bound.
        textPaint.setColor(a.getColor(2, Color.WHITE));
        textPaint.setTypeface(a.getBoolean(0, true)
                ? Resource.CustomFonts.sansBold : Resource.CustomFonts.sans);
        topBound = a.getDimensionPixelSize(3, 0);
        bottomBound = a.getDimensionPixelSize(4, 0);

        // The default of 1 centers the text; values outside 0 to 2 leave the paint's current
        // alignment.
        int alignment = a.getInt(1, 1);

        switch (alignment) {
            case 0:
                textPaint.setTextAlign(Align.LEFT);
                break;
            case 1:
                textPaint.setTextAlign(Align.CENTER);
                break;
            case 2:
                textPaint.setTextAlign(Align.RIGHT);
                break;
            default:
                break;
        }

        a.recycle();
    }

    @Override
    public void setTextColor(int color) {
        // Only the custom paint used by onDraw takes the color; the TextView's own color is not
        // changed.
        textPaint.setColor(color);
    }

    @Override
    public void setTextSize(float size) {
        // do nothing, textsize is determined by view bounds
    }

    @Override
    public void setTextSize(int unit, float size) {
        // do nothing, textsize is determined by view bounds
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        fitTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitTextSize();
    }

    /**
     * Adjust the view's textsize to match it's bounds.
     * Attempt to adjust the TextView's textSize until the text determined by
     * {@link Paint#getTextBounds(String text, int start, int end, Rect bounds)}
     * matches the height between the top and bottom bounds read from the attributes.
     * <p/>
     * Calls to this method may be expensive. DO NOT call during time-critical rendering such as
     * {@link #onDraw(android.graphics.Canvas)}
     */
    private void fitTextSize() {
        // textPaint is still null when the TextView constructor calls setText, because field
        // initializers run after the super constructor.
        if (textPaint != null) {
            // Flags are cleared while sizing, then set to anti-alias, subpixel and linear text
            // once the size is found.
            textPaint.setFlags(0);
            // find the desired and current size of the text, starting slightly above the desired size
            final int desiredSize = bottomBound - topBound;
            // Start 20% above the target, e.g. bounds 10 and 60 give a height of 50 and a starting
            // size of 60.
            textPaint.setTextSize(desiredSize * 1.2f);
            // The bound height of "A", not the font size, is matched, whatever the displayed text
            // is.
            final int currentSize = calculateTextHeight("A");

            // pick a direction in which to adjust the TextView's textSize.
            // if the TextView's current size is greater than its desired
            // size adjust smaller.  if the opposite is true, adjust larger.
            if (currentSize < desiredSize) {
                // the textSize needs to be increased until the text height
                // has reached the desired height
                increaseTextSizeUntilHeight("A", desiredSize);
            } else if (currentSize > desiredSize) {
                // the textSize needs to be decreased until the text height
                // has reached the desired height
                decreaseTextSizeUntilHeight("A", desiredSize);
            }
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);
        }
    }

    /**
     * Increase the view's textSize until the text bounds height matches or is greater than the desiredHeight
     *
     * @param text          text to measure
     * @param desiredHeight height in pixels the text should reach
     */
    private void increaseTextSizeUntilHeight(final String text, final int desiredHeight) {
        // Starts from the bounds that calculateTextHeight left in textBounds during fitTextSize.
        int height = textBounds.height();
        while (height < desiredHeight) {
            // Steps are one pixel of text size, so the final height can pass desiredHeight by part
            // of a step.
            textPaint.setTextSize(textPaint.getTextSize() + 1.0f);
            height = calculateTextHeight(text);
        }
    }

    /**
     * Decrease the view's textSize until the text bounds height matches or is less than the desiredHeight
     *
     * @param text          text to measure
     * @param desiredHeight height in pixels the text should not exceed
     */
    private void decreaseTextSizeUntilHeight(final String text, final int desiredHeight) {
        int height = textBounds.height();
        while (height > desiredHeight) {
            textPaint.setTextSize(textPaint.getTextSize() - 1.0f);
            height = calculateTextHeight(text);
        }
    }

    /**
     * @param text to measure height of.
     * @return pixel height of the text
     */
    private int calculateTextHeight(String text) {
        // Only the first character of the text is measured.
        textPaint.getTextBounds(text, 0, 1, textBounds);
        return textBounds.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The x follows the paint's alignment (left edge, centre or right edge); the baseline
        // sits on bottomBound so the letter reaches up to topBound.
        final Align align = textPaint.getTextAlign();
        final int x = align == Align.LEFT ? 0 : align == Align.RIGHT ? getWidth() : getWidth() >> 1;
        canvas.drawText(getText().toString(), x, bottomBound, textPaint);
    }
}
