/*
 * Builds twelve hour-mark labels, one per two hours, in a 12-hour or 24-hour style chosen through
 * LocaleUtils, and draws them repeated across one or more days. The constructor fills the list and
 * sets up a centered anti-aliased paint whose glyph size it measures once; drawLabels then spaces
 * the labels evenly between two x positions.
 */
package com.privovio.v4.widget.schedule.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.caltanix.android.R;
import com.caltanix.android.framework.LocaleUtils;
import com.caltanix.android.framework.Resource.CustomFonts;

import java.util.ArrayList;
import java.util.List;

public final class ScheduleTimeLabels
{
    private final Paint paint;
    private final int textHeight;
    private final int textWidth;
    /**
     * Holds exactly twelve entries after construction, indexed by hour / 2, which drawLabels
     * relies on.
     */
    private final List<String> labels = new ArrayList<String>();

    public ScheduleTimeLabels(Resources resources)
    {
        int days;
        if (LocaleUtils.isUsLocale())
        {
            if (!LocaleUtils.is24HourFormat())
            {
                for (days = 0; days < 24; days += 2)
                {
                    if (days == 0)
                    {
                        labels.add("M");
                    } else
                    if (days == 12)
                    {
                        labels.add("N");
                    } else
                    {
                        // Other hours show hour % 12 plus a one-letter suffix whose character
                        // depends on whether the hour is 12 or more, uppercased by %S; hour 14
                        // gives 2 followed by the later suffix.
                        labels.add((new StringBuilder()).append(Integer.toString(days % 12)).append(String.format("%S", new Object[] {
                            Character.valueOf((char)(days % 24 >= 12 ? 80 : 65))
                        })).toString());
                    }
                }

            } else
            {
                for (days = 0; days < 24; days += 2)
                {
                    labels.add(days != 0 ? Integer.toString(days) : "M");
                }

            }
        } else
        if (!LocaleUtils.is24HourFormat())
        {
            for (days = 0; days < 24; days += 2)
            {
                if (days == 0)
                {
                    labels.add("M");
                } else
                if (days == 12)
                {
                    // Outside the US locale, noon shows 12 with the later suffix instead of its
                    // own single letter.
                    labels.add((new StringBuilder("12")).append(String.format("%S", new Object[] {
                        Character.valueOf((char)(days % 24 >= 12 ? 80 : 65))
                    })).toString());
                } else
                {
                    labels.add((new StringBuilder()).append(Integer.toString(days % 12)).append(String.format("%S", new Object[] {
                        Character.valueOf((char)(days % 24 >= 12 ? 80 : 65))
                    })).toString());
                }
            }

        } else
        {
            for (days = 0; days < 24; days += 2)
            {
                labels.add(days != 0 ? Integer.toString(days) : "M");
            }

        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(resources.getColor(R.color.grey_text));
        paint.setTextSize(15F);
        paint.setTypeface(CustomFonts.nestsansBold);
        paint.setFlags(paint.getFlags() | 0x80 | 0x40);
        Rect rect = new Rect();
        // Width and height come from the bounds of the glyph M, so callers get one fixed text size
        // rather than a size per label.
        paint.getTextBounds("M", 0, 1, rect);
        textHeight = rect.height();
        textWidth = rect.width();
    }

    public final int getTextWidth()
    {
        this.getClass().getName();
        return textWidth;
    }

    public final int getTextHeight()
    {
        return textHeight;
    }

    public final void drawLabels(Canvas canvas, int i, int j, int k, int l)
    {
        // Step between labels: the span k - j split into 12 steps per day; with i = 1, j = 0, k =
        // 240 each step is 20 pixels. The parameter k is then reused as the loop counter.
        float f = (float)(k - j) / (float)(12 * i);
        // k counts hours by two up to i * 24, so 12 * i + 1 labels are drawn and the last lands on
        // the right edge; with one day they sit at x = 0, 20, ..., 240, and hour 24 wraps back to
        // label 0.
        for (k = 0; k <= i * 24 + 1; k += 2)
        {
            int i1 = k % 24 / 2;
            // The y position is half of l plus half the text height, each halved with integer
            // division.
            canvas.drawText(labels.get(i1), (f * (float)k) / 2.0F + (float)j, l / 2 + textHeight / 2, paint);
        }

    }
}
