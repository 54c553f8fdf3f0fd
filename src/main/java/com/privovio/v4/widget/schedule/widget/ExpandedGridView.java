/*
 * Draws a schedule grid. While shown is true it draws five horizontal rules and evenly spaced
 * one-pixel vertical lines between gridTop and gridBottom; the dashed column marks are drawn in
 * either state. setShown fades the view's alpha in or out over duration with PropertyAnimator.
 * GridAnimationListener then restores full alpha and redraws, so after a fade-out only the column
 * marks stay visible. columnCount, gridBottom and duration must be set before use, because the
 * line spacing divides by the column count.
 */
package com.privovio.v4.widget.schedule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.utils.animation.PropertyAnimator;

public final class ExpandedGridView extends View
{
    /**
     * Dash length in pixels, read from Main.instance when the class initializes.
     */
    private static final int dashLineSize = (int)Main.instance.getResources().getDimension(R.dimen.dashed_line_size);
    private int columnCount;
    private Paint dashPaint;
    private long duration;
    private Paint gridPaint;
    private int gridBottom;
    private int gridTop;
    private boolean shown;
    private Rect tempRect;
    /**
     * When null, onDraw uses getLeft() as the left x.
     */
    private Integer leftOverride;

    public ExpandedGridView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        setOnTouchListener(new ExpandedGridTouchListener(this));
        this.shown = false;
        this.tempRect = new Rect();
        this.gridPaint = new Paint();
        this.gridPaint.setStyle(Paint.Style.FILL);
        this.gridPaint.setColor(-5592406);
        this.dashPaint = new Paint();
        this.dashPaint.setStrokeWidth(1.0F);
        this.dashPaint.setColor(-1);
    }

    public final void setGridBottom(int paramInt)
    {
        this.gridBottom = paramInt;
    }

    public final void setColumnCount(int paramInt)
    {
        this.columnCount = paramInt;
    }

    public final void setDuration(long paramLong)
    {
        this.duration = paramLong;
    }

    public final void setShown(boolean paramBoolean)
    {
        getClass().getName();
        this.shown = paramBoolean;
        // Only showing redraws at once, so the lines are there as the fade-in starts; hiding keeps
        // them until the listener redraws at the end.
        if (this.shown) {
            invalidate();
        }
        Object localObject;
        if (this.shown) {
            localObject = new DecelerateInterpolator();
        } else {
            localObject = new AccelerateInterpolator();
        }
        // Alpha goes from 0 to 1 when showing and from 1 to 0 when hiding.
        PropertyAnimator localPropertyAnimator = PropertyAnimator.create(this, "alpha", new float[] { this.shown ? 0 : 1, this.shown ? 1 : 0 });
        localPropertyAnimator.setInterpolator((BaseInterpolator)localObject);
        localPropertyAnimator.addListener(new GridAnimationListener(this));
        localPropertyAnimator.withDuration(Math.round((float)this.duration)).start();
    }

    @Override
    protected final void onDraw(Canvas paramCanvas)
    {
        super.onDraw(paramCanvas);
        getClass().getName();
        int i;
        if (this.leftOverride == null) {
            i = getLeft();
        } else {
            i = this.leftOverride.intValue();
        }
        int j = getRight();
        int k = getHeight();
        if (this.shown)
        {
            drawHorizontalLines(paramCanvas, j);
            drawVerticalLines(paramCanvas, i, j);
        }
        drawHourMarks(paramCanvas, i, j, k);
    }

    private void drawHorizontalLines(Canvas paramCanvas, int paramInt)
    {
        getClass().getName();
        // A quarter of the grid height, so the five rules land at 0 to 4 quarters. Example:
        // gridTop 0, gridBottom 200 give rules at 0, 50, 100, 150 and 200. Integer division can
        // leave the last rule a few pixels above gridBottom.
        int j = (this.gridBottom - this.gridTop) / 4;
        this.tempRect.left = 0;
        this.tempRect.right = paramInt;
        for (int k = 0; k < 5; k++)
        {
            this.tempRect.top = (this.gridTop + j * k);
            this.tempRect.bottom = (this.tempRect.top + 2);
            paramCanvas.drawRect(this.tempRect, this.gridPaint);
        }
    }

    public final void drawVerticalLines(Canvas paramCanvas, int paramInt1, int paramInt2)
    {
        getClass().getName();
        // Spacing of one twelfth of a column. Only even k is used and x = left + (k / 2) × f1,
        // which gives 12 × columnCount + 1 lines including both edges. Example: width 240 and 2
        // columns give f1 = 10 and 25 lines at 0, 10, …, 240.
        float f1 = (float)(paramInt2 - paramInt1) / (12 * this.columnCount);
        for (int k = 0; k <= 24 * this.columnCount + 1; k += 2)
        {
            float f2 = paramInt1 + k * f1 / 2.0F;
            this.tempRect.left = ((int)f2);
            this.tempRect.top = this.gridTop;
            this.tempRect.bottom = this.gridBottom;
            this.tempRect.right = ((int)(f2 + 1.0F));
            paramCanvas.drawRect(this.tempRect, this.gridPaint);
        }
    }

    public final void drawHourMarks(Canvas paramCanvas, int paramInt1, int paramInt2, int paramInt3)
    {
        getClass().getName();
        // Simplifies to width / columnCount, one column width. Example: width 240 and 2 columns
        // give marks at left and left + 120; the right edge gets none.
        float f1 = (float)(paramInt2 - paramInt1) / (12 * this.columnCount) * 24.0F / 2.0F;
        for (int k = 0; k < this.columnCount; k++) {
            drawDashedLine(paramCanvas, paramInt1 + k * f1, paramInt3);
        }
    }

    private void drawDashedLine(Canvas paramCanvas, float paramFloat, int paramInt)
    {
        // Dashes are dashLineSize long with gaps of half that, so the pattern repeats every 1.5 ×
        // dashLineSize; Math.min shortens a dash that would run past the given bottom.
        int i = (int)Math.ceil((paramInt - this.gridTop) / dashLineSize);
        int j = this.gridTop;
        for (int k = 0; k < i; k++)
        {
            paramCanvas.drawLine(paramFloat, j, paramFloat, Math.min(dashLineSize, paramInt - j) + j, this.dashPaint);
            j += dashLineSize + dashLineSize / 2;
        }
    }
}
