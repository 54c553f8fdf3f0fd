/*
 * Draws seven two-tone horizontal lines at the y values from setLineOffsets, plus a three-row rule
 * at the top, from leftInset to the canvas width; the last line starts at x 0 instead. onMeasure
 * makes the view exactly as tall as the span from the first to the last offset. onDraw reads
 * indices 0 to 6 without checks, so the offsets must be set with at least seven entries before the
 * first draw.
 */
package com.privovio.v4.widget.schedule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;

public final class HorizontalLinesView extends View
{
    /**
     * Static, so every instance shares and changes the same Rect and Paint during each draw.
     */
    private static final Rect clipRect = new Rect();
    private static final Paint paint = new Paint(1);

    private int leftInset = 0;
    private int[] lineOffsets = null;
    private int lineHeight = (int)Main.instance.getResources().getDimension(R.dimen.divider_height);

    public HorizontalLinesView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    public final void setLeftInset(int paramInt)
    {
        getClass().getName();
        this.leftInset = paramInt;
        invalidate();
    }

    public final void setLineOffsets(int[] paramArrayOfInt)
    {
        getClass().getName();
        // Does not redraw or request layout; the new height applies at the next measure.
        this.lineOffsets = paramArrayOfInt;
    }

    @Override
    protected final void onDraw(Canvas paramCanvas)
    {
        super.onDraw(paramCanvas);
        int i = paramCanvas.getWidth();
        paint.setStyle(Paint.Style.FILL);
        clipRect.left = this.leftInset;
        clipRect.right = i;
        float f = getMeasuredHeight() / 7.0F;
        for (int j = 0; j < 7; j++)
        {
            // Only on the first pass: three stacked rows starting at y 0, each 1 px below the
            // previous one, before the regular line.
            if (j == 0)
            {
                paint.setColor(-4339766);
                clipRect.top = ((int)(j * f));
                clipRect.bottom = (clipRect.top + this.lineHeight);
                paramCanvas.drawRect(clipRect, paint);
                paint.setColor(-4996930);
                clipRect.top += 1;
                clipRect.bottom += 1;
                paramCanvas.drawRect(clipRect, paint);
                paint.setColor(-3418406);
                clipRect.top += 1;
                clipRect.bottom += 1;
                paramCanvas.drawRect(clipRect, paint);
            }
            paint.setColor(-4996930);
            clipRect.top = this.lineOffsets[j];
            // The last line spans the full width. left is not restored here; the next draw resets
            // it from leftInset.
            clipRect.left = (j == 6 ? 0 : clipRect.left);
            clipRect.bottom = (clipRect.top + this.lineHeight);
            paramCanvas.drawRect(clipRect, paint);
            paint.setColor(-1643025);
            clipRect.top += 1;
            clipRect.bottom += 1;
            paramCanvas.drawRect(clipRect, paint);
        }
    }

    @Override
    protected final void onMeasure(int paramInt1, int paramInt2)
    {
        int i = 0;
        if (this.lineOffsets != null)
        {
            int j = this.lineOffsets[0];
            // Height is last offset minus first offset: offsets 0 to 600 give 600. Null offsets
            // give height 0.
            i = this.lineOffsets[(-1 + this.lineOffsets.length)] - j;
        }
        super.onMeasure(paramInt1, View.MeasureSpec.makeMeasureSpec(i, 1073741824));
    }
}
