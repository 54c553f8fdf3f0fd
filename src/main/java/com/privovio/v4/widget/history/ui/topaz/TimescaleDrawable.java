/*
 * Draws a day scale: five left-aligned text labels for midnight, six, noon, six and midnight
 * again, with evenly spaced ticks between neighbouring labels. The constructor picks the label
 * strings from the locale flags and resources and caches their pixel widths. draw places the three
 * inner labels around the quarter points of the inset baseline, while the two midnight labels sit
 * at the outer bounds. For each of the four gaps it calls drawTicks with a rectangle marking the
 * free space between labels. The insets set through the setters apply on the next draw.
 */
package com.privovio.v4.widget.history.ui.topaz;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.caltanix.android.framework.LocaleUtils;
import com.caltanix.android.framework.Resource;
import com.privovio.v4.utils.TemplateFormatter;

/**
 * Draws time labels along the bottom of a day graph and ticks in between. Assumes the day starts at
 * midnight.
 */
public class TimescaleDrawable extends Drawable {
    private final String midnightLabel;
    private final String sixAmLabel;
    private final String noonLabel;
    private final String sixPmLabel;
    private final Paint textPaint;
    private final Rect textBounds;
    /**
     * Widths are measured once in the constructor; draw uses them to centre the labels and to
     * bound the tick-free zones.
     */
    private int midnightLabelWidth;
    private int sixAmLabelWidth;
    private int noonLabelWidth;
    private int sixPmLabelWidth;
    /**
     * Number of ticks tried within each of the four intervals.
     */
    private int tickCount;
    private int paddingBottom;
    private int tickWidth;
    private int tickHeight;
    private int tickColor;
    /**
     * Stays 0, which is fully transparent, until setAlpha is called; draw applies it to textPaint
     * on every pass.
     */
    private int alpha;

    /**
     * These insets narrow only the baseline used for label centres and ticks; the midnight labels
     * still sit at the raw bounds.
     */
    private int leftInset;
    private int rightInset;

    /**
     * @param context a valid {@link Context} object, used to fetch resources
     */
    public TimescaleDrawable(Context context) {
        Resources resources = context.getResources();

        boolean is24HourLocale = LocaleUtils.is24HourFormat();
        boolean isUsLocale = LocaleUtils.isUsLocale();

        textBounds = new Rect();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        textPaint.setTypeface(Resource.CustomFonts.boldTypeface);
        textPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.timescale_font_size));

        midnightLabel = resources.getString(R.string.date_format_time_xshort_midnight);

        // In 24-hour locales this is the bare hour digit; otherwise the 12-hour AM template is
        // filled with hour "6".
        sixAmLabel = is24HourLocale
                ? "6"
                : TemplateFormatter
                        .fromResource(resources, R.string.date_format_time_xshort_12_hour_am)
                        .withResourceKey(R.string.p_date_format_time_xshort_12_hour_am_hours, "6")
                        .toString();

        // Only a US locale in 12-hour mode uses the noon word; every other combination shows "12".
        noonLabel = (isUsLocale && !is24HourLocale)
                ? resources.getString(R.string.date_format_time_short_noon)
                : "12";

        // In 24-hour locales this is "18"; otherwise the PM template is filled with hour "6".
        sixPmLabel = is24HourLocale
                ? "18"
                : TemplateFormatter
                        .fromResource(resources, R.string.date_format_time_xshort_12_hour_pm)
                        .withResourceKey(R.string.p_date_format_time_xshort_12_hour_pm_hours, "6")
                        .toString();

        tickCount = resources.getInteger(R.integer.num_ticks_in_interval);
        paddingBottom = resources.getDimensionPixelOffset(R.dimen.timescale_padding_bottom);
        tickWidth = resources.getDimensionPixelOffset(R.dimen.timescale_tick_width);
        tickHeight = resources.getDimensionPixelOffset(R.dimen.timescale_tick_height);
        tickColor = resources.getColor(R.color.nest_grey);

        // Cache label widths for layout
        midnightLabelWidth = measureLabel(midnightLabel);
        sixAmLabelWidth = measureLabel(sixAmLabel);
        noonLabelWidth = measureLabel(noonLabel);
        sixPmLabelWidth = measureLabel(sixPmLabel);
    }

    /**
     * Reuses textBounds as scratch space. The result is the tight glyph-bounds width, which can
     * differ slightly from the advance width that drawText uses.
     */
    private int measureLabel(String label) {
        textPaint.getTextBounds(label, 0, label.length(), textBounds);
        return textBounds.width();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        final int top = bounds.top;
        final int bottom = bounds.bottom;

        // labels for sections
        final int labelY = bounds.bottom - paddingBottom;

        // baseline for ticks
        final int leftBound = bounds.left + leftInset;
        final int rightBound = bounds.right - rightInset;
        final int baselineWidth = rightBound - leftBound;

        // label centers within the inset bounds
        final int sixAm = leftBound + baselineWidth / 4;
        final int noon = leftBound + baselineWidth / 2;
        final int sixPm = leftBound + baselineWidth * 3 / 4;

        // left and right edges of each timestamp label around its center
        final int sixAmLeft = sixAm - sixAmLabelWidth / 2;
        final int sixAmRight = sixAm + sixAmLabelWidth / 2;
        final int noonLeft = noon - noonLabelWidth / 2;
        final int noonRight = noon + noonLabelWidth / 2;
        final int sixPmLeft = sixPm - sixPmLabelWidth / 2;
        final int sixPmRight = sixPm + sixPmLabelWidth / 2;

        // draw
        textPaint.setColor(tickColor);
        // Alpha is set after the colour because Paint.setColor replaces the paint's alpha as well.
        textPaint.setAlpha(getAlpha());

        // midnight
        canvas.drawText(midnightLabel, bounds.left, labelY, textPaint);
        // textBounds is reused as the zone where ticks may appear: the full height between the end
        // of the midnight label and the start of the six-AM label.
        textBounds.set(bounds.left + midnightLabelWidth, top, sixAmLeft, bottom);
        drawTicks(canvas, leftBound, sixAm, textBounds);

        // six am
        canvas.drawText(sixAmLabel, sixAmLeft, labelY, textPaint);
        textBounds.set(sixAmRight, top, noonLeft, bottom);
        drawTicks(canvas, sixAm, noon, textBounds);

        // noon
        canvas.drawText(noonLabel, noonLeft, labelY, textPaint);
        textBounds.set(noonRight, top, sixPmLeft, bottom);
        drawTicks(canvas, noon, sixPm, textBounds);

        // six pm
        canvas.drawText(sixPmLabel, sixPmLeft, labelY, textPaint);
        // The last zone ends where the right-hand midnight label begins.
        textBounds.set(sixPmRight, top, bounds.right - midnightLabelWidth, bottom);
        drawTicks(canvas, sixPm, rightBound, textBounds);

        // midnight (again)
        canvas.drawText(midnightLabel, bounds.right - midnightLabelWidth, labelY, textPaint);
    }

    private int getTickBottom() {
        return getBounds().bottom - paddingBottom;
    }

    /**
     * Splits left..right into tickCount + 1 equal steps and tries a tick at each interior step.
     * For example, left 110, right 210 and tickCount 3 give tickSpace 25 and ticks at 135, 160 and
     * 185. The remainder of the integer division falls after the last tick.
     */
    private void drawTicks(Canvas canvas, int left, int right, Rect bounds) {
        int y = getTickBottom();
        int tickSpace = (right - left) / (tickCount + 1);
        int startX = left + tickSpace;
        for (int i = 0; i < tickCount; i++) {
            // skip ticks that would overlap a label
            if (bounds.contains(startX, y)) {
                // Ticks rise tickHeight above the label baseline and use the label paint, so they
                // share its colour and alpha.
                canvas.drawRect(startX, y - tickHeight, startX + tickWidth, y, textPaint);
            }
            startX += tickSpace;
        }
    }

    /**
     * No invalidate is issued here; the new inset shows on the next draw.
     */
    public void setLeftInset(int insetLeft) {
        this.leftInset = insetLeft;
    }

    public void setRightInset(int insetRight) {
        this.rightInset = insetRight;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Color filters are ignored
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the glyphs and ticks cover only part of the bounds.
        return PixelFormat.TRANSLUCENT;
    }
}
