/*
 * Draws a round badge of a set diameter: a white disc with a soft white shadow, a colored disc 2
 * pixels smaller on top that leaves a white rim, text centered in it, and an optional leaf glyph
 * near the bottom. Setters change the diameter, ring color, text or leaf visibility and invalidate
 * to redraw. onMeasure reports the diameter for both sides regardless of what the parent allows.
 */
package com.privovio.v4.widget.schedule.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.caltanix.android.R;
import com.caltanix.android.framework.Resource;

public final class HoverView extends View {
    
    private Paint textPaint;
    private Paint circlePaint;
    
    private Paint leafPaint;
    
    /**
     * Static, so every instance reuses one Rect; it is filled and read within a single onDraw.
     */
    private static final Rect textBounds = new Rect();
    
    /**
     * 0 until setDiameter is called, so the view measures as 0 by 0 before then.
     */
    private int diameter;
    private int ringColor;
    private final float shadowRadius = 1.0f;
    private final float shadowDx = 0.0f;
    private final float shadowDy = 0.0f;
    private String leafText;
    private int leafBottomMargin;
    
    private boolean showLeaf = false;
    
    private String text = "";
    
    public HoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Resource.CustomFonts.nestsansBold);
        textPaint.setFlags(textPaint.getFlags() | Paint.LINEAR_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        textPaint.setTextSize((int) getResources().getDimension(R.dimen.hoverview_FontSize));
        
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        // The ring uses the setpoint red resource until setBackgroundColor replaces it.
        ringColor = getResources().getColor(R.color.setpoint_red_visualmatch);
        
        leafText = "\uE002";
        
        leafPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        leafPaint.setTextSize((int) getResources().getDimension(R.dimen.hoverview_LeafSize));
        leafPaint.setTypeface(Resource.CustomFonts.nestsansBold);
        leafPaint.setTextAlign(Paint.Align.CENTER);
        int color = Color.GREEN;
        leafPaint.setColor(color);
        leafBottomMargin = (int) getResources().getDimension(R.dimen.hoverview_LeafBottomMargin);
    }
    
    public HoverView(Context context) {
        this(context, null);
    }
    
    /**
     * Does not call super, so the view's own background is unchanged; the color only tints the
     * ring.
     */
    @Override
    public final void setBackgroundColor(int color) {
        ringColor = color;
        circlePaint.setColor(ringColor);
        invalidate();
    }
    
    public final void setShowLeaf(boolean show) {
        showLeaf = show;
        invalidate();
    }
    
    public final void setDiameter(int diameter) {
        this.diameter = diameter;
        invalidate();
    }
    
    public final int getDiameter() {
        return this.diameter;
    }
    
    public final void setText(String text) {
        this.text = text;
        invalidate();
    }
    
    /**
     * Ignores both measure specs; setDiameter only invalidates, which redraws but does not
     * remeasure.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(diameter, diameter);
    }
    
    @Override
    public final void onDraw(Canvas canvas) {
        int h = getMeasuredHeight();
        int centerX = getMeasuredWidth() / 2;
        int centerY = h / 2;
        
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        int textHeight = textBounds.height();
        // measureText gives the width for horizontal centering and the glyph bounds give the
        // height for vertical centering: diameter 100 and text 20 high put the baseline at 50 + 10
        // = 60.
        int textWidth = (int) textPaint.measureText(text);
        
        // draw the solid white circle
        circlePaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, getResources().getColor(R.color.white));
        circlePaint.setColor(Color.WHITE);
        // The white disc fills the view; the shadow is cleared right after so the ring and text
        // draw without it.
        canvas.drawCircle(centerX, centerY, centerY, circlePaint);
        circlePaint.clearShadowLayer();
        
        // draw the ring
        circlePaint.setColor(ringColor);
        // Drawn over the white disc with a radius 2 pixels smaller, leaving a 2-pixel white rim.
        canvas.drawCircle(centerX, centerY, centerY - 2, circlePaint);
        
        // draw the text
        canvas.drawText(text, (centerX - (textWidth / 2)), centerY + (textHeight / 2), textPaint);
        
        // draw the leaf
        if (showLeaf) {
            // Centered horizontally by the paint's CENTER alignment, with its baseline
            // leafBottomMargin plus 2 pixels above the bottom edge.
            canvas.drawText(leafText, centerX, h - (leafBottomMargin + 2), leafPaint);
        }
    }
    
}
