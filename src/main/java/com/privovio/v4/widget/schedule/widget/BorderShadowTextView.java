/*
 * Draws a text label on a filled bar into an offscreen bitmap, then copies that bitmap onto the
 * view's canvas. onSizeChanged creates the bitmap once, sized from getCachedWidth and the measured
 * height. Each onDraw recomputes the bar geometry, picks paints from style and selection, shifts
 * the canvas in style 1 by a clamped scroll offset, and paints the fill, the pressed highlight,
 * the text and an optional divider into the bitmap. After setAnimationTimes, interpolateValue
 * derives the bar height from wall-clock time, so the height only changes when something else
 * redraws the view. playAnimation and the animation overrides keep a played Animation paired with
 * its listener until another animation replaces it.
 */
package com.privovio.v4.widget.schedule.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;

public final class BorderShadowTextView extends View
{
    /**
     * Eight density-independent pixels in physical pixels, so density 2.0 gives 16. It is read
     * from Main.instance when the class initializes, so that instance must already exist.
     */
    private static final int shadowSize = (int) (8.0F * Main.instance.getResources().getDisplayMetrics().density);
    /**
     * Static, so one value applies to every instance; it sets the top inset of the pressed
     * highlight and, doubled, its bottom inset.
     */
    public static int pressedInset = 3;
    static int sharedValue = 0;
    private final Paint blueFillPaint;
    /**
     * Created once in onSizeChanged and reused for every draw; while it is null, onDraw paints
     * nothing.
     */
    private Bitmap buffer = null;
    private Canvas bufferCanvas = new Canvas();
    /**
     * Zero means the dimension has not been read yet; see getCachedWidth.
     */
    private int cachedWidth = 0;
    /**
     * The x shift used by the last style-1 draw; each such draw resets it to 0 before clamping,
     * and other styles leave it unchanged.
     */
    private int currentOffset = 0;
    private final Paint dividerPaint;
    /**
     * When this flag or oneShotOffset is set, onDraw replaces scrollOffset with -pendingOffset;
     * oneShotOffset is cleared after one draw, while this flag stays until reset.
     */
    boolean externalOffsetEnabled = false;
    int pendingOffset = 0;
    boolean oneShotOffset = false;
    private final Paint pressedPaint;
    /**
     * Only a positive value shifts the label, and only in style 1.
     */
    private int scrollOffset;
    private final Paint selectedTextPaint;
    private boolean selected;
    private boolean showDivider = true;
    /**
     * Style 1 draws the shorter shadowed bar and applies the scroll offset; any other value fills
     * to the bottom with whitePaint and may draw the divider.
     */
    private int style = 1;
    private String text = "";
    private final Paint textPaint = new Paint();
    /**
     * Kept in step with text only by setText; it stays 0 until then.
     */
    private float textWidth = 0.0F;
    private final Paint whitePaint;
    private final Paint shadowPaint;
    /**
     * Height of the bounds of "X", used as the text height when centring the label vertically in
     * the bar.
     */
    private int textHeight;

    public BorderShadowTextView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.textPaint.setColor(getResources().getColor(R.color.grey_text));
        this.textPaint.setTextSize((int) getResources().getDimension(R.dimen.weekdayFontSize));
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTypeface(com.caltanix.android.framework.Resource.CustomFonts.sansBold);
        this.textPaint.setFlags(this.textPaint.getFlags() | 0x80 | 0x40);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        // The copy is made after every textPaint setting above, so both paints share size,
        // typeface and flags and differ only in colour.
        this.selectedTextPaint = new Paint(this.textPaint);
        this.selectedTextPaint.setColor(-1);
        Rect localRect = new Rect();
        // Measured with textPaint, so it depends on the text size set above.
        this.textPaint.getTextBounds("X", 0, 1, localRect);
        this.textHeight = localRect.height();
        this.shadowPaint = new Paint();
        this.shadowPaint.setColor(-1);
        // The blur radius is half of shadowSize with a 2 px offset to the right and down; the bar
        // is drawn shadowSize narrower than the bitmap to leave room for it.
        this.shadowPaint.setShadowLayer(shadowSize / 2.0F, 2.0F, 2.0F, 1140850688);
        this.shadowPaint.setStyle(Paint.Style.FILL);
        this.whitePaint = new Paint();
        this.whitePaint.setColor(-1);
        this.whitePaint.setStyle(Paint.Style.FILL);
        this.blueFillPaint = new Paint();
        this.blueFillPaint.setColor(getResources().getColor(R.color.button_blue));
        this.blueFillPaint.setStyle(Paint.Style.FILL);
        this.pressedPaint = new Paint();
        this.pressedPaint.setColor(getResources().getColor(R.color.dow_label_pressed_highlight));
        this.pressedPaint.setStyle(Paint.Style.FILL);
        this.dividerPaint = new Paint();
        this.dividerPaint.setColor(-4996930);
        this.dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final boolean isSelected()
    {
        return this.selected;
    }

    @Override
    public final void setSelected(boolean paramBoolean)
    {
        // Keeps its own flag and does not call the superclass, so View's built-in selected state
        // is left unchanged; only this view's drawing reacts.
        this.selected = paramBoolean;
        invalidate();
    }

    public final void setShowDivider(boolean paramBoolean)
    {
        this.showDivider = paramBoolean;
    }

    public final void setAnimationTimes(int paramInt, long paramLong1, long paramLong2)
    {
        // Both times are absolute System.currentTimeMillis values. Mode 0 makes the bar go from
        // barBottom to barTop and mode 1 from barTop to barBottom. Nothing here redraws, so the
        // caller must keep invalidating for the motion to show.
        this.startTime = paramLong1;
        this.endTime = paramLong2;
        this.animating = true;
        this.animMode = paramInt;
    }

    public final void clearAnimationTimes()
    {
        // Does not redraw; the next draw uses the style's height again.
        this.animating = false;
    }

    // While animating, moves the bar height between barTop and barBottom over [startTime, endTime].
    private int interpolateValue(int paramInt)
    {
        int i = paramInt;
        if (this.animating)
        {
            int j = this.barTop;
            int k = this.barBottom;
            if (this.animMode == 1)
            {
                j = this.barBottom;
                k = this.barTop;
            }
            long l1 = System.currentTimeMillis();
            // While animating, every branch overwrites the passed-in height, so the style-based
            // height is ignored. The division below runs only when startTime < now < endTime, so
            // its divisor is positive, even for equal times.
            if (l1 < this.endTime)
            {
                if (l1 <= this.startTime)
                {
                    i = k;
                }
                else
                {
                    // Example, mode 0: barTop 20, barBottom 36, start 1000, end 1200, now 1050
                    // gives fraction 0.25, span 16 and height 36 - 4 = 32.
                    long l2 = this.endTime;
                    long l3 = this.startTime;
                    float f1 = (float)(l2 - l3);
                    float f2 = (float)(l1 - l3) / f1;
                    float f3 = this.barBottom - this.barTop;
                    if (this.animMode == 0) {
                        i = (int)(this.barBottom - f2 * f3);
                    } else {
                        i = (int)(this.barTop + f2 * f3);
                    }
                }
            }
            else {
                i = j;
            }
        }
        return i;
    }

    public final void setExternalOffsetEnabled(boolean paramBoolean)
    {
        this.externalOffsetEnabled = paramBoolean;
    }

    public final int getCachedWidth()
    {
        // Read lazily from a dimension resource; this width, not the view's width, sizes the
        // bitmap and the bar.
        if (this.cachedWidth == 0) {
            this.cachedWidth = ((int)getResources().getDimension(R.dimen.weekdayStyle_width));
        }
        return this.cachedWidth;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void invalidate(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.invalidate(paramInt1, paramInt2, paramInt3, paramInt4);
    }

    @Override
    public void invalidate(Rect paramRect) {
        super.invalidate(paramRect);
    }

    public int getContentWidth() {
        // View width minus the space kept for the shadow.
        return getWidth() - shadowSize;
    }

    @Override
    public void invalidateDrawable(Drawable paramDrawable) {
        super.invalidateDrawable(paramDrawable);
    }

    public final int getCurrentOffset()
    {
        return this.currentOffset;
    }

    @Override
    protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        // The bitmap is created only once, so later size changes keep the first width and height.
        if (this.buffer == null) {
            // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height;
            // buffer then stays null, onDraw skips painting, and the next size change tries again.
            try
            {
                this.buffer = Bitmap.createBitmap(getCachedWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                this.bufferCanvas.setBitmap(this.buffer);
            }
            catch (IllegalArgumentException localIllegalArgumentException)
            {
                ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
                String s1;
                if (localLayoutParams != null) {
                    s1 = String.valueOf(localLayoutParams.width);
                } else {
                    s1 = "null";
                }
                String s2;
                if (localLayoutParams != null) {
                    s2 = String.valueOf(localLayoutParams.height);
                } else {
                    s2 = "null";
                }
                String.format("Visible Width: %d Measured Height: %d Provided Height: %d Width spec: %s Height spec: %s", new Object[] { Integer.valueOf(getCachedWidth()), Integer.valueOf(getMeasuredHeight()), Integer.valueOf(paramInt2), s1, s2 });
            }
        }
    }

    public final int getBarTop()
    {
        return this.barTop;
    }

    @Override
    protected final void onDraw(Canvas paramCanvas)
    {
        super.onDraw(paramCanvas);
        if (!isShown())
        {
            getClass().getName();
        }
        else
        {
            int i = getCachedWidth();
            int j = getMeasuredHeight();
            Paint localPaint1 = this.textPaint;
            // Recomputed on every draw, before interpolateValue reads them. Example: height 60 and
            // shadowSize 16 give barTop 60 - 16 - 8 = 36 and barBottom 60.
            this.barTop = (j - shadowSize);
            this.barTop -= 8;
            this.barBottom = j;
            // Bar width leaves shadowSize of the bitmap free on the right: width 100 with shadow
            // 16 gives 84.
            int k = i - shadowSize;
            int baseHeight;
            Paint localPaint2;
            if (this.style == 1)
            {
                baseHeight = this.barTop;
                localPaint2 = this.shadowPaint;
            }
            else
            {
                baseHeight = this.barBottom;
                localPaint2 = this.whitePaint;
            }
            // Selection replaces both paints but keeps the height chosen by style.
            if (this.selected)
            {
                localPaint1 = this.selectedTextPaint;
                localPaint2 = this.blueFillPaint;
            }
            if (this.style == 1)
            {
                if ((this.externalOffsetEnabled) || (this.oneShotOffset))
                {
                    getClass().getName();
                    new StringBuilder("borderText use ExternalOffsetEnabled: ").append(this.externalOffsetEnabled).append(" onshot: ").append(this.oneShotOffset);
                    // Negated, so a negative pendingOffset becomes a positive shift.
                    this.scrollOffset = (-this.pendingOffset);
                    this.oneShotOffset = false;
                }
                this.currentOffset = 0;
                if (-this.scrollOffset < 0)
                {
                    // Clamp the horizontal shift so the label stays within the view.
                    int i4 = getWidth() - i + shadowSize / 2;
                    // Example: view width 200, cached width 100, shadowSize 16 give a limit of 200
                    // - 100 + 8 = 108; offset 50 shifts by 50, offset 150 by 108.
                    if (this.scrollOffset < i4)
                    {
                        this.currentOffset = this.scrollOffset;
                        paramCanvas.translate(this.scrollOffset, 0.0F);
                    }
                    else
                    {
                        this.currentOffset = i4;
                        paramCanvas.translate(i4, 0.0F);
                    }
                }
            }
            int i2 = interpolateValue(baseHeight);
            // Baseline at half the bar height plus half the text height: bar 36 and text 10 give
            // 23, centring the text in the bar.
            int i3 = i2 / 2 + this.textHeight / 2;
            if (this.buffer != null)
            {
                // The bitmap is reused, so it is cleared to transparent first; otherwise a shorter
                // bar would leave the previous frame's pixels.
                this.buffer.eraseColor(0);
                this.bufferCanvas.drawRect(0.0F, 0.0F, k, i2, localPaint2);
                if (isPressed()) {
                    // With inset 3 and bar height 36 the highlight runs from y 3 to y 32.
                    this.bufferCanvas.drawRect(0.0F, pressedInset, k, i2 - (pressedInset << 1) + 2, this.pressedPaint);
                }
                this.bufferCanvas.drawText(this.text, 6.0F, i3, localPaint1);
                if ((this.showDivider) && (this.style == 0)) {
                    // A 1 px line on the bar's last row, drawn only outside style 1.
                    this.bufferCanvas.drawRect(0.0F, i2 - 1, k, i2, this.dividerPaint);
                }
                // Drawn at the origin of the possibly translated canvas, so the style-1 shift
                // moves the whole bitmap.
                paramCanvas.drawBitmap(this.buffer, 0.0F, 0.0F, null);
            }
        }
    }

    private int barTop;
    private int barBottom;
    private int animMode;

    public int getBottomEdge()
    {
        // The last pixel row inside the view, in the parent's coordinates.
        return super.getBottom() - 1;
    }

    public final String getText()
    {
        return this.text;
    }

    public final float getTextWidth()
    {
        return this.textWidth;
    }

    public final void setText(String paramString)
    {
        this.text = paramString;
        // Measured with textPaint; selectedTextPaint shares its size and typeface, so the width
        // holds in both states. This does not redraw.
        this.textWidth = this.textPaint.measureText(this.text);
    }

    public final void setStyle(int paramInt)
    {
        this.style = paramInt;
    }

    private Animation animation;

    private boolean animating = false;
    private Animation.AnimationListener animationListener;
    private long endTime;

    public void playAnimation(Animation paramAnimation, Animation.AnimationListener paramAnimationListener)
    {
        this.animation = paramAnimation;
        // The animation itself calls the listener, so its start and end also arrive where view
        // animations run without drawing the view (onAnimationStart/End below then never run).
        paramAnimation.setAnimationListener(paramAnimationListener);
        // Calls the superclass directly so the override below keeps this animation as the played
        // one.
        super.startAnimation(paramAnimation);
    }

    private long startTime;
    @Override
    public final void startAnimation(Animation paramAnimation)
    {
        // Any animation other than the one given to playAnimation drops the stored animation and
        // listener.
        super.startAnimation(paramAnimation);
        if (paramAnimation != this.animation)
        {
            this.animationListener = null;
            this.animation = null;
        }
    }

    @Override
    public final void setAnimation(Animation paramAnimation)
    {
        super.setAnimation(paramAnimation);
        if (paramAnimation != this.animation)
        {
            this.animationListener = null;
            this.animation = null;
        }
    }

    @Override
    public final void clearAnimation()
    {
        super.clearAnimation();
        // Unlike the two methods above, this drops the pair whatever animation was running.
        this.animationListener = null;
        this.animation = null;
    }

    @Override
    public final void onAnimationStart()
    {
        super.onAnimationStart();
        // Forwards only to a listener stored here; playAnimation hands its listener to the
        // animation instead.
        if (this.animationListener != null) {
            this.animationListener.onAnimationStart(this.animation);
        }
    }

    @Override
    public final void onAnimationEnd()
    {
        super.onAnimationEnd();
        if (this.animationListener != null) {
            this.animationListener.onAnimationEnd(this.animation);
        }
    }

    public void setScrollOffset(int paramInt)
    {
        // Ignored in style 1 while an external or one-shot offset is active, because onDraw then
        // overwrites this value.
        this.scrollOffset = paramInt;
        invalidate();
    }

    @Override
    public void setPressed(boolean paramBoolean)
    {
        // Redraws so the pressed highlight appears or disappears at once.
        super.setPressed(paramBoolean);
        invalidate();
    }
}
