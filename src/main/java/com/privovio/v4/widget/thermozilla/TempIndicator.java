/*
 * TextView subclass that draws its own text with a private TextPaint at a point on a circle,
 * offset 10 degrees from the given angle, instead of relying on TextView's layout. The colour and
 * size setters are redirected to that paint. Changes to the text, angle, direction or view size
 * recompute the draw point in updatePosition, and onDraw reads that point. applyAttributes sets
 * the paint's initial typeface, alignment, colour and size from styled attributes.
 */
package com.privovio.v4.widget.thermozilla;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.caltanix.android.framework.Resource.CustomFonts;
import com.caltanix.android.R;

/**
 * This indicator positions itself correctly on the given angle with the
 * correct radius.<p>
 * Text methods pass on to the internal {@link android.graphics.Paint}
 */
public class TempIndicator extends TextView {

    /**
     * One Rect is reused by every text measurement, and setClockwise also uses it as the area to
     * invalidate.
     */
    private Rect textBounds = new Rect();
    private Paint textPaint; // draw with last used text color.
    private double angle;
    private float textY;
    private float textX;
    private boolean clockwise;

    public TempIndicator(Context context) {
        super(context);
        // The one-argument constructor skips applyAttributes, so the paint keeps its defaults
        // until the setters are called.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint
                .LINEAR_TEXT_FLAG);
        clockwise = true;
    }

    public TempIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint
                .LINEAR_TEXT_FLAG);
        applyAttributes(attrs);
        clockwise = true;
    }

    public TempIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint
                .LINEAR_TEXT_FLAG);
        applyAttributes(attrs);
        clockwise = true;
    }

    public void applyAttributes(AttributeSet attrs) {
        final TypedArray ta = getContext()
                .obtainStyledAttributes(attrs, R.styleable.TempIndicator);
        // Attributes are read by position in R.styleable.TempIndicator. The defaults are bold,
        // centred, white and 32 px.
        final boolean isBold =
                ta.getBoolean(0, true);
        final int gravity = ta.getInt(1, 1);
        final int textColor =
                ta.getColor(2, Color.WHITE);
        final int textSize =
                ta.getDimensionPixelSize(3, 32);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        Typeface typeface = isBold ? CustomFonts.nestsansBold : CustomFonts.nestsans;
        textPaint.setTypeface(typeface);
        // Values 0, 1 and 2 map to left, centre and right alignment; any other value leaves the
        // paint's current alignment.
        switch (gravity) {
            case 0:
                textPaint.setTextAlign(Paint.Align.LEFT);
                break;
            case 1:
                textPaint.setTextAlign(Paint.Align.CENTER);
                break;
            case 2:
                textPaint.setTextAlign(Paint.Align.RIGHT);
                break;
            default:
                break;
        }
        // recycle hands the TypedArray back, so it must not be read after this line.
        ta.recycle();
    }

    @Override
    public void setTextColor(int color) {
        // super is not called, so only the private paint's colour changes.
        textPaint.setColor(color);
    }

    @Override
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // applyDimension converts the size to pixels, for example 16 sp at a scaled density of 2
        // becomes 32 px.
        float px = TypedValue.applyDimension(unit, size, dm);
        textPaint.setTextSize(px);
    }

    public void setAngle(double angle) {
        this.angle = angle;
        updatePosition();
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
        updatePosition();
        invalidate(textBounds);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        updatePosition();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePosition();
    }

    private void updatePosition() {
        // the paint is not yet created while the TextView constructor runs
        if (textPaint != null) {
            // centre the text vertically on the computed point using its bounds
            textPaint.getTextBounds(getText().toString(), 0, getText().length(), textBounds);
            // These ratios match Caret's default caret width of 3/32 and its radius of 3/64 of the
            // width, so the text circle runs through the middle of the caret's ring.
            final float caretWidthRatio = 3f / 32;
            final float outsetRatio = 3f / 64;
            float caretWidth = caretWidthRatio * getWidth();
            float outset = outsetRatio * getWidth();
            // getWidth() / 2 is integer division before widening, so a width of 641 gives 320.
            float centre = getWidth() / 2;
            // For a width of 640, caretWidth is 60, outset is 30, centre is 320 and radius is 320
            // - 30 - 30 = 260.
            float radius = centre - outset - caretWidth / 2;
            // The text sits 10 degrees before the angle when clockwise and 10 degrees after
            // otherwise, so -90 clockwise becomes -100.
            double deltaAngle = clockwise ? angle - 10 : angle + 10;
            double angleInRad = Math.toRadians(deltaAngle);
            // With y growing downward, -100 degrees at radius 260 gives rawX of about -45.1 and
            // rawY of about -256.0, a point just left of straight up.
            float rawX = (float) Math.cos(angleInRad) * radius;
            float rawY = (float) Math.sin(angleInRad) * radius;
            textX = centre + rawX;
            // exactCenterY is negative for glyphs above the baseline, so subtracting it moves the
            // baseline down and centres the glyphs on the point. For example, bounds from -30 to 0
            // give -15, which moves the baseline down by 15.
            textY = rawY + centre - textBounds.exactCenterY();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so TextView's own text drawing is skipped and the text is
        // drawn only through textPaint at the computed point.
        canvas.drawText(getText().toString(), textX, textY, textPaint);
    }
}
